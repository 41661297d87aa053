/*
 * Runs the launch screen: it either shows a privacy-policy form with a start button or runs a
 * timed progress bar, and meanwhile requests UMP consent info, initializes the app, loads ads and
 * starts a database update. In the normal path, onCreate calls driveSplashFlow, which calls
 * showLoadingState, which starts the updatePB loop once the activity is resumed. At 100% the loop
 * shows a loaded interstitial, the language fragment or the main screen. A language picked through
 * the view model also leads to startMainActivity. That method forwards the action, data and extras
 * of either the launch intent or an intent stored by onNewIntent.
 */
package com.melrivia.video.downloader.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import app.ads.AdFlags
import app.ads.Ads
import app.ads.AppProvider
import app.ads.LocaleManager
import app.ads.UrlLinkMovementMethod
import app.ads.Utils
import app.ui.language.LanguageFragment
import app.main.UpdateDatabaseCoroutine
import app.ui.listeners.PrivacyLinkListener
import app.ui.listeners.SplashViewModel
import app.ui.listeners2.StartButtonClickListener
import com.melrivia.video.downloader.databinding.ActivitySplashBinding
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import io.appmetrica.analytics.AppMetrica
import java.time.Instant
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Analytics

@SuppressLint("CustomSplashScreen")
class ActivitySplash : AppCompatActivity() {

    /**
     * Inflated in onCreate; showLoadingState, updatePB and driveSplashFlow all read it, so none of
     * them may run before that.
     */
    private lateinit var binding : ActivitySplashBinding

    private val viewModel : SplashViewModel by viewModels()

    /**
     * While true, updatePB keeps looping and checking the 100% exit condition but no longer
     * advances the bar.
     */
    var progressStopped = false
    var loadStartTime : Long = 0
    /**
     * Holds a later share or push-deeplink intent from onNewIntent; startMainActivity prefers it
     * over the launch intent.
     */
    private var pendingIntent: Intent? = null

    /**
     * When non-null, updatePB ticks every 50 ms and, at 100%, shows this ad instead of navigating.
     */
    var interstitialAd : InterstitialAd? = null
    /**
     * One-shot guard so the "main" native ad is requested only at the first tick that reaches 50%.
     */
    private var pendingInterstitial = true
    private val consentParams by lazy { ConsentRequestParameters.Builder().build() }
    /**
     * Non-null once the progress loop is launched; showLoadingState checks it so a repeated call
     * never starts a second loop.
     */
    private var loadJob: kotlinx.coroutines.Job? = null
    private val consentInfo by lazy { UserMessagingPlatform.getConsentInformation(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val action = intent.action
        intent.extras?.toString()
        // Reset on every splash creation: 0 when the flag is on, otherwise 2.
        if (AdFlags.isInAppInter5Enabled()) Ads.clickCount = 0 else Ads.clickCount = 2

// Запрашиваем обновление ConsentInfo от UMP SDK
        consentInfo.requestConsentInfoUpdate(this, consentParams,
            { /* onConsentInfoUpdateSuccess */ }, { /* onConsentInfoUpdateFailure */ }
        )

        // Если пользователь уже принял Privacy Policy, driveSplashFlow() сразу приступит к работе.
        driveSplashFlow()

        // подписка на выбор языка: смена локали и переход на главный экран
        lifecycleScope.launch {
            // Null emissions are ignored. A picked language is saved before navigating, and
            // isLanSelected is set so later launches skip the language step in both updatePB and
            // showLoadingState.
            viewModel.languageState.collect { item ->
                if (item != null) {
                    LocaleManager.saveLanguage(this@ActivitySplash, item.langCode)
                    startMainActivity()
                    getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isLanSelected", true).apply()
                }
            }
        }

        // UpdateDatabaseCoroutine
        lifecycleScope.launch {
            val sharedPreferences = baseContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val dateFirstday = sharedPreferences.getString("dateFirstDay","")
            // The default "" keeps getString from returning null, so the date is written only on
            // the first launch.
            if(dateFirstday!!.isEmpty() ){
                sharedPreferences.edit().putString("dateFirstDay", Utils.getCurrentDate()).apply()
            }
            // Logged only for launches whose intent carries isFromNewIcon = true.
            if (intent.getBooleanExtra("isFromNewIcon",false)) Analytics.logEvent("Splash Screen", "Icon_Start","Main" )
            val app = AppProvider.getApp(this@ActivitySplash)
            // GlobalScope keeps the database update running after this activity finishes and its
            // lifecycleScope is cancelled.
            GlobalScope.launch(Dispatchers.IO) { UpdateDatabaseCoroutine(app).invoke(this)  }
        }

    }

    /**
     * Switches the UI to the loading state, then starts three independent coroutines: the progress
     * loop, app initialization and ad loading that waits for initialization.
     */
    fun showLoadingState() {
        binding.apply {
            bStart.visibility = View.INVISIBLE
            cbPolicyDesc.visibility = View.INVISIBLE
            tvLoading.visibility = View.VISIBLE
            pbLoading.visibility = View.VISIBLE
            pbLoading.progress = 0

            // старт progressbar
            lifecycleScope.launch {
                //ожидание resume
                lifecycle.withResumed {
                    if (loadJob == null) {
                        loadStartTime = Instant.now().toEpochMilli()
                        // This launch uses the outer coroutine's scope, so updatePB runs as a
                        // child of that lifecycleScope coroutine and is cancelled with the
                        // activity.
                        loadJob = launch { updatePB() }
                    }
                }
            }
            // Runs in its own coroutine so the isInitialized collector below is not blocked by
            // initialization.
            lifecycleScope.launch {  (applicationContext as App).initialize() }
            // после инициализации приложения загрузка inter after splash и native для выбора языка
            lifecycleScope.launch {
                // Every true emission requests the after-splash interstitial; the two handlers
                // receive this activity and lifecycleScope.
                AppProvider.getApp(this@ActivitySplash).isInitialized.collect { ready ->
                    if (ready) {
                        Ads.loadInterstitial(this@ActivitySplash,
                            getString(R.string.admob_ad_unit_id_inter_after_splash), NoOpBooleanCallback.instance,
                            SplashInterstitialErrorHandler(this@ActivitySplash, lifecycleScope),
                            SplashAdLoadedHandler(this@ActivitySplash, lifecycleScope))
                        // Same condition updatePB uses to pick the language fragment, so the
                        // native ad is loaded only when that fragment can appear.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("flow_language") &&
                            !getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("isLanSelected", false)
                        ) {
                            viewModel.loadNativeAd(this@ActivitySplash)
                        }
                    }
                }
            }
        }
    }

    //анимация progressbar
    suspend fun updatePB() {
        // One tick per iteration: 100 ticks at 600 ms take about 60 s, and at 300 ms about 30 s.
        // Once interstitialAd is set, the remaining ticks take 50 ms each, so 40 steps left finish
        // in 2 s.
        while (true) {
            //кеширование ads insideapp inter в коде
            if (binding.pbLoading.progress >= 90 && interstitialAd == null) {
                // From 90% on, the in-app interstitial is cached in Ads.interstitialAd, but only
                // if the splash has no interstitial of its own.
                if (Ads.interstitialAd == null) Ads.loadInterstitial(this,
                    getString(R.string.admob_ad_unit_id_inter_inside), {}, {}, { Ads.interstitialAd = it } )
            }
            //если загрузка прогрессбара завершена и session resume
            if (binding.pbLoading.progress == 100 && lifecycle.currentState == Lifecycle.State.RESUMED) {
                Analytics.logEvent("Splash Screen", "Progressbar_100%","Main" )
                //показ реламы или сразу смена экрана на MainActivity
                interstitialAd?.let {
                    // When an interstitial exists it is shown and nothing here navigates
                    // afterwards; its SplashAdContentCallback moves on once the ad closes.
                    it.show(this@ActivitySplash) } ?:
                (if (
                    FirebaseRemoteConfig.getInstance().getBoolean("flow_language") && run {
                        val sharedPreferences = baseContext.getSharedPreferences("prefs",Context.MODE_PRIVATE)
                        !sharedPreferences.getBoolean("isLanSelected", false)
                    }
                    ) showLanguageFragment() else startMainActivity())
                // Leaves the loop after the single navigation decision so it is never made twice.
                break
            }
            if (!progressStopped) {
                val next = binding.pbLoading.progress + 1
                // Caps the bar at 100, so the exit check above is what ends the loop.
                if (next <= 100) {
                    binding.pbLoading.progress = next
                    binding.tvLoading.text = "$next%"
                    // начало загрузки natives insideinter запросов, если progressbar в середине загрузки
                    if (next >= 50 && pendingInterstitial) {
                        Ads.loadNative(this, "main") {}
                        pendingInterstitial = false
                    }
                }
            }
            // Launches from notifications, a "bar" action, a share, a link extra or a push
            // deeplink move twice as fast as plain launches.
            kotlinx.coroutines.delay(
                if(interstitialAd != null) 50
                else if (intent.action?.contains("notification", ignoreCase = true) == true) 300
                else if (intent.action?.contains("bar", ignoreCase = true) == true) 300
                else if (intent.action == Intent.ACTION_SEND) 300
                else if (intent.getStringExtra("link")?.isNotBlank() == true)  300
                else if (intent.action == "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK") 300
                else 600)
        }
    }

    /**
     * Places the language picker in the splash container; the choice comes back through
     * viewModel.languageState.
     */
    fun showLanguageFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_language_splash, LanguageFragment())
            .commit()
    }

    /**
     * Builds the main-screen intent from pendingIntent, or else from the launch intent, then
     * finishes so Back does not return here.
     */
    fun startMainActivity() {
        val mainIntent = Intent(this, ActivityMainNew::class.java)

        mainIntent.action = (pendingIntent ?: intent)?.action ?: intent.action
        val incoming = pendingIntent ?: intent
        incoming?.let { src ->
            mainIntent.flags = src.flags
            mainIntent.setDataAndType(src.data, src.type)
            mainIntent.clipData = src.clipData

            val deepLink = src.getStringExtra("link")
            // A non-blank "link" extra forces the push-deeplink action, otherwise the source
            // action is kept.
            if (!deepLink.isNullOrBlank()) mainIntent.action = "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK" else mainIntent.action = src.action
            mainIntent.putExtras(src)
// Для Push события только отправка тех, что содержат ссылку на другое приложение или диплинк
            if (!deepLink.isNullOrBlank()) {
                // A missing "name" extra yields the key "null_Click", because Kotlin's nullable
                // string concatenation turns null into "null".
                val eventName = src.getStringExtra("name")+"_Click"
                val params = HashMap<String, Any>(); params[eventName] = ""
                AppMetrica.reportEvent("Push", params)
                mainIntent.action = "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK"
                // Added after the copied extras, so this deeplink value overrides any
                // EXTRA_NOTIFICATION_DEEPLINK already present.
                mainIntent.putExtras(Bundle().apply { putString("EXTRA_NOTIFICATION_DEEPLINK", deepLink) })
            }
        }
        mainIntent.action
        startActivity(mainIntent)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only share and push-deeplink intents are kept; any other new intent is ignored, and the
        // launch intent is forwarded instead.
        when (intent?.action) {
            Intent.ACTION_SEND -> pendingIntent = intent
            "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK" -> { pendingIntent = intent
                val source = intent ?: getIntent()
                val eventName = source?.getStringExtra("name")+"_Click"
                Analytics.logEvent(eventName,"", "Push")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the native ad held by the view model together with this screen.
        viewModel.adsNative?.destroy()
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // Wraps the context with the saved locale so resources load in the chosen language; a
            // null context skips the super call.
            super.attachBaseContext(LocaleManager.applySavedLocale(newBase))
        }
    }

    /**
     * The stored policy flag picks the path. Without acceptance, the policy form and start button
     * are shown and deferred init runs after 6 s. After acceptance, loading starts at once and
     * deferred init runs after 3 s.
     */
    private fun driveSplashFlow() {
        val isAccepted = baseContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getBoolean("isAcceptedPolicy", false)
        if (!isAccepted) {
            // форма лицензии
            lifecycleScope.launch {
                kotlinx.coroutines.delay(6000)
                AppProvider.getApp(this@ActivitySplash).runDeferredInit()
            }
            binding.apply {
                bStart.visibility = View.VISIBLE
                cbPolicyDesc.visibility = View.VISIBLE
                tvLoading.visibility = View.INVISIBLE
                pbLoading.visibility = View.INVISIBLE
                cbPolicyDesc.movementMethod = UrlLinkMovementMethod(PrivacyLinkListener(this@ActivitySplash))
                // The click listener gets the argument 2 and this activity.
                bStart.setOnClickListener(StartButtonClickListener(2, this@ActivitySplash))
            }
        } else {
            // обычный запуск загрузки
            lifecycleScope.launch {
                kotlinx.coroutines.delay(3000)
                AppProvider.getApp(this@ActivitySplash).runDeferredInit()
            }
            showLoadingState()
        }
    }

}
