/*
 * Shows the language picker: a vertical list of LocaleManager's languages, with the saved language
 * moved to the top and highlighted, plus a confirm button handled by LanguageConfirmClickListener.
 * While the view exists, the fragment asks Ads for an interstitial when startup reports complete.
 * It also shows any native ad the shared SplashViewModel already holds, and picks the Back
 * behaviour from the "language" argument. LanguageAdapter keeps the selected row as an index and
 * recolours every row when that index changes.
 */
package app.ui.language

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.Ads
import app.ads.AppProvider
import app.ads.getApp
import app.ads.LocaleItem
import app.ads.LocaleManager
import app.ads.StringIgnoringCallback
import app.ui.listeners.LanguageConfirmClickListener
import app.ui.listeners.BackOrActionClickListener
import app.ui.listeners.SplashViewModel
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.FragmentLanguageBinding
import com.melrivia.video.downloader.databinding.LanguageItemLayoutBinding
import kotlinx.coroutines.launch
import unnamed.Analytics

class LanguageFragment : Fragment(R.layout.fragment_language) {

    /**
     * Non-null only from onViewCreated until onDestroyView; every binding!! below depends on
     * running inside that window.
     */
    private var binding: FragmentLanguageBinding? = null
    /**
     * Scoped to the activity, so this is the same SplashViewModel instance the activity and its
     * other fragments use, which lets an adsNative set elsewhere reach this screen.
     */
    private val viewModel: SplashViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentLanguageBinding.bind(view)
        val window = requireActivity().window
        // Applied on every view creation; nothing in this fragment sets the status bar back.
        window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.accent)
        // Each true startup signal loads an interstitial, but only while none is cached.
        // The collector ends with this view, so a re-created view does not add another.
        viewLifecycleOwner.lifecycleScope.launch {
            requireContext().getApp().startupCompleted.collect {
                if (it) {
                    if (Ads.interstitialAd == null) {
                        Log.d("AdBlocker", "inside not loaded")
                        // NoOpBooleanCallback discards its value, and InterstitialLoadedHandler
                        // stores the result in Ads.interstitialAd, the field checked above, so a
                        // later true signal skips loading while that ad is held.
                        Ads.loadInterstitial(
                            requireContext(),
                            getString(R.string.admob_ad_unit_id_inter_inside),
                            NoOpBooleanCallback,
                            StringIgnoringCallback,
                            InterstitialLoadedHandler
                        )
                    }
                }
            }
        }

        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The "language" argument decides between finishing the activity and going back
                // to the previous screen. The splash adds this screen without arguments, and there
                // Back finishes the activity.
                if (arguments?.getBoolean("language", false) != false) requireActivity().finish()
                else parentFragmentManager.popBackStack()
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view and a re-created
        // view registers a fresh one instead of adding a second.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // A mutable copy, so the reordering below leaves LocaleManager.languages itself untouched.
        val languageList = LocaleManager.languages.toMutableList()
        val savedLanguage = LocaleManager.getSavedLanguage(requireContext())
        // Matching uses equals on LocaleItem. Example: list [A, B, C] with saved C becomes [C, A,
        // B]. If the saved item is not in the list, the order stays as it is and the first entry
        // starts selected.
        if (languageList.contains(savedLanguage)) {
            languageList.remove(savedLanguage)
            languageList.add(0, savedLanguage)
        }
        // The adapter and the confirm listener receive the same reordered list object, so a
        // selected position refers to the same entry in both.
        val adapter = LanguageAdapter(languageList)
        binding!!.recyclerLanguage.adapter = adapter
        binding!!.recyclerLanguage.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding!!.btnCheck.setOnClickListener(LanguageConfirmClickListener(this, languageList, adapter, 3))
        // Runs only when the shared view model already holds a native ad; otherwise the banner
        // container stays as laid out and no analytics event is logged.
        if (viewModel.adsNative != null) {
            Analytics.logEvent("Language Screen", "NativeAd_Shown", "Main")
            Ads.inflateBigNative(
                requireActivity(), binding!!.flBannerContainer, viewModel.adsNative!!, true
            )
        }
    }

    class LanguageAdapter(private val languageList: MutableList<LocaleItem>) :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        /**
         * Starts at 0, the top row, which after the reordering is the saved language whenever that
         * language is in the list.
         */
        var selectedPosition = 0
        override fun getItemCount(): Int {
            return languageList.size
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val languageItem = languageList[position]
            val isSelected = position == selectedPosition
            // Captures this row's position at bind time. notifyDataSetChanged rebinds all rows, so
            // the old selection loses its highlight and the new one gains it.
            val onSelect = {
                selectedPosition = position
                notifyDataSetChanged()
            }
            holder.binding.languageTitle.apply {
                text = languageItem.langTitle
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isSelected) android.R.color.white else android.R.color.black
                    )
                )
            }
            // A new listener is set on each bind, so a recycled holder never keeps the onSelect of
            // the row it showed before.
            holder.binding.cardViewLan.setOnClickListener(BackOrActionClickListener(3, onSelect))
            holder.binding.cardViewLan.setCardBackgroundColor(
                if (isSelected) ContextCompat.getColor(
                    holder.binding.cardViewLan.context, R.color.accent
                )
                else Color.WHITE
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageAdapter.LanguageViewHolder {
            return LanguageViewHolder(
                LanguageItemLayoutBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.language_item_layout, parent, false)
                )
            )
        }

        class LanguageViewHolder(val binding: LanguageItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
            companion object {
                const val VIEW_TYPE = 0
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed views be collected while the fragment instance
        // itself may stay alive.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
