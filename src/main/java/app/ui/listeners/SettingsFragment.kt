/*
 * Settings screen hosted as a fragment: it shows the download folder and language, toggles
 * password saving, clears cache, history and cookies, and opens rating, the privacy policy and
 * sharing. Preferences live in the "prefs" file, and when the host is ActivityMainNew several
 * options also reach each entry of its fileItems. onResume shows a banner or a native ad for the
 * "settings" placement, chosen by a remote-config flag, and later lifecycle calls pause, release
 * or destroy it. Closing, by the toolbar arrow or a back press, removes the fragment and, under
 * ActivityMainNew, starts that activity again.
 */
package app.ui.listeners

import app.callbacks2.CallbackAdapter
import app.callbacks2.TaskCallback
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdSize
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.ads.Ads
import app.ads.AppProvider
import app.ads.FileUtils
import app.ads.Utils
import app.ads.LocaleManager
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ActivitySettingsBinding
import com.melrivia.video.downloader.ui.activities.ActivitySettingsDownloadPath
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File

class SettingsFragment : Fragment() {
    /**
     * Set in onCreateView; every other member reads it, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: ActivitySettingsBinding

    /**
     * Null in native-ad mode, so the pause, resume and destroy calls on it do nothing then.
     */
    private var adView: AdView? = null

    /**
     * Launchers are registered as property initializers because the Activity Result API requires
     * registration before the fragment is created; the result is ignored and the label is reread,
     * so a folder picked there shows on return.
     */
    private val downloadPathLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        showDownloadPath()
    }

    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { TaskCallback(0, this).onActivityResult(it) }

    private val backCallback = BackPressedCallback {
        closeSettings() // Call our custom method
    }

    private val contractResultLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { CallbackAdapter(6, this).onActivityResult(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySettingsBinding.bind(layoutInflater.inflate(R.layout.activity_settings, null, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListeners(view)
    }

    override fun onPause() {
        // Both ad kinds wind down here: the banner, if any, is paused, and the "settings" key that
        // onResume shows under is released.
        adView?.pause()
        Ads.releasePlacement("settings")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
        // True shows a banner and hides the native container; false shows a native ad instead.
        if (FirebaseRemoteConfig.getInstance().getBoolean("lang_banner_nopush")) {
            binding.flAdsContainer.visibility = View.GONE
            // The AdSize is only known once the container is laid out, so the banner is built
            // inside this callback.
            Ads.whenLaidOut(binding.flAdsBannerContainer, requireActivity()) { adSize ->

                AppProvider.app(requireActivity()).apply {
                    if (initialFlag == false) {
                        // The banner of an earlier resume is replaced, not stacked
                        adView?.destroy()
                        binding.flAdsBannerContainer.removeAllViews()
                        adView = Ads.createBanner(requireActivity(), adSize)
                        binding.flAdsBannerContainer.addView(adView)
                        adView?.loadAd(AdRequest.Builder().build())
                    }
                }
            }
        } else {

            binding.flAdsContainer.visibility = View.VISIBLE
            Ads.showNativeForPlacement(requireActivity(), binding.flAdsContainer, false, "settings") { ad ->

                if (ad != null) {

                    // The callback can arrive after the fragment has left its activity, where
                    // requireActivity throws; runCatching drops that case.
                    kotlin.runCatching {
                        binding.flAdsContainer.visibility = View.VISIBLE
                        Ads.inflateNativeAd(
                            requireActivity(), binding.flAdsContainer, ad, false
                        )

                    }

                }

            }
        }
    }


    override fun onStop() {
        super.onStop()
        Ads.releasePlacement("settings")

    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private fun setupListeners(view: View) {
        binding.ivToolbarBack.setOnClickListener {
            closeSettings()
        }
        binding.llDownloadPath.setOnClickListener { openDownloadPathSettings() }
        showDownloadPath()

        binding.llLanguageOptions.setOnClickListener { openLanguageSelector() }
        val selectedLang = LocaleManager.getSavedLanguage(requireActivity())
        binding.tvLanguageOptions.text = selectedLang.langTitle

        var isSwitchSaveYourPasswordsOn = requireActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getBoolean("isSaveYourPasswords", true)
        binding.scSaveYourPasswords.isChecked = isSwitchSaveYourPasswordsOn
        // isChecked is set before the listener is attached, so restoring the stored value does not
        // write it back.
        binding.scSaveYourPasswords.setOnCheckedChangeListener(PasswordCheckedListener(::passwordCheckedChanged))

        binding.llClearCache.setOnClickListener(FunctionClickListener(::clearCacheClicked))
        binding.llClearBrowserHistory.setOnClickListener(NavigationClickListener(::clearBrowserHistoryClicked))
        binding.llClearCookies.setOnClickListener { clearCookiesClicked() }
        binding.llRateUs.setOnClickListener { rateUs() }
        binding.llPrivacyPolicy.setOnClickListener { setupPrivacyPolicy() }
        binding.llShareWithFriends.setOnClickListener { shareApp() }


        // Bound to the activity's lifecycle, so it stays ahead of the activity's own callback, also
        // after a re-creation restores this screen; removed with this screen's view (onDestroyView),
        // so back presses after closing reach the activity again.
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            backCallback
        )
    }


    fun closeSettings() {
        // requireActivity throws once the fragment is detached, and commit throws after the state
        // is saved; runCatching swallows either, leaving the screen open.
        kotlin.runCatching {
            val transaction: FragmentTransaction =
                requireActivity().supportFragmentManager.beginTransaction()
            transaction.remove((this))
            transaction.commit()
            // commit only schedules the removal, so the fragment is still attached for the
            // requireActivity calls below.
            if (this.requireActivity() is ActivityMainNew) {
                (this.requireActivity() as ActivityMainNew).run {
                    for (tab in this.fileItems) {
                        tab.applyPasswordSettings()
                    }
                    startActivity(Intent(this, ActivityMainNew::class.java))
                }
            }
        }
    }

    fun openDownloadPathSettings() {
        val intent = Intent(requireActivity(), ActivitySettingsDownloadPath::class.java)
        downloadPathLauncher.launch(intent)
    }

    fun showDownloadPath() {
        val sharedPref = requireActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // The default folder is <storage path>/Download/<app name>; for example, storage path
        // /sdcard and app name Foo give /sdcard/Download/Foo, and a saved "folderDownloads" value
        // replaces it.
        val storagePath = FileUtils.getStoragePath(requireActivity())
        val downloadsFolder = File(
            "$storagePath/Download/${getString(R.string.app_name)}"
        ).absolutePath
        val downloadsPath = sharedPref.getString("folderDownloads", downloadsFolder)!!
        binding.tvDownloadPath.text = downloadsPath
    }

    /** Saves the switch and applies it to every open tab. */
    fun passwordCheckedChanged(isChecked: Boolean) {
        // apply writes in the background; the key must match the one setupListeners reads for the
        // switch's state.
        requireActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isSaveYourPasswords", isChecked).apply()
        (activity as? ActivityMainNew)?.fileItems?.forEach { it.applyPasswordSettings() }
    }

    fun clearCacheClicked() {
        (activity as? ActivityMainNew)?.fileItems?.forEach { it.clearCache(true) }
        // After the tabs clear their caches, each entry under the app's cache directory is
        // deleted; listFiles gives null when the directory cannot be listed, and then nothing is
        // deleted.
        requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        Toast.makeText(requireContext(), R.string.cache_cleared_web, Toast.LENGTH_SHORT).show()
    }

    fun clearBrowserHistoryClicked() {
        (activity as? ActivityMainNew)?.fileItems?.forEach { it.clearHistory() }
        Toast.makeText(requireContext(), R.string.history_cleared_web, Toast.LENGTH_SHORT).show()
    }

    fun clearCookiesClicked() {
        // removeAllCookies runs asynchronously with no completion callback; flush asks WebView to
        // persist the cookie store.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        Toast.makeText(requireContext(), R.string.cookies_cleared_web, Toast.LENGTH_SHORT).show()
    }

    fun rateUs() {
        // With no market intent the tap does nothing; runCatching absorbs the
        // ActivityNotFoundException thrown when no app handles the intent.
        val intent = Utils.getMarketIntent(requireContext()) ?: return
        runCatching { startActivity(intent) }
    }

    fun setupPrivacyPolicy() {
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url_web))))
        }
    }

    fun shareApp() {
        // The text is the share string, a space, then the store page address ending in the package
        // name; for example, package com.example.app ends it with id=com.example.app.
        val text = getString(R.string.share_app_text_web) +
            " https://play.google.com/store/apps/details?id=" + requireContext().packageName
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        runCatching { startActivity(Intent.createChooser(send, getString(R.string.share_with_friends_web))) }
    }

    /** Picks a language; the choice is saved and the screens are rebuilt in it. */
    fun openLanguageSelector() {
        val languages = LocaleManager.languages
        val saved = LocaleManager.getSavedLanguage(requireActivity())
        // The checked row is the one with the saved langCode; indexOfFirst gives -1 when none
        // matches, and then no row is checked.
        AlertDialog.Builder(requireActivity())
            .setSingleChoiceItems(
                languages.map { it.langTitle }.toTypedArray(),
                languages.indexOfFirst { it.langCode == saved.langCode }
            ) { dialog, which ->
                LocaleManager.saveLanguage(requireActivity() as AppCompatActivity, languages[which].langCode)
                binding.tvLanguageOptions.text = languages[which].langTitle
                dialog.dismiss()
                // recreate rebuilds the activity, and this screen with it, so the saved language
                // takes effect.
                requireActivity().recreate()
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backCallback.remove()
        // The banner sits in the view being torn down, so it is destroyed along with it.
        adView?.destroy()
    }


}

/**
 * Enabled from the start, so while registered it takes every back press and runs the action in
 * place of the default.
 */
private class BackPressedCallback(private val action: () -> Unit) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = action()
}

// The forms in which this screen asks for the app and for the banner's laid-out size
private fun AppProvider.app(context: Context) = getApp(context)
private fun Ads.whenLaidOut(container: FrameLayout, activity: FragmentActivity, action: (AdSize) -> Unit) =
    container.whenLaidOut(activity, action)
