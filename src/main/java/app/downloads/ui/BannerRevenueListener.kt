/*
 * Connects the main activity's ad callbacks to follow-up actions. When an interstitial ad flow
 * completes, it shows the rate-us dialog. For each paid banner event, it reports the revenue
 * through Ads and to AppMetrica.
 */
package app.downloads.ui

import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import app.ads.Ads
import app.dialogs.InterstitialAdListener
import app.dialogs.RateUsDialog
import io.appmetrica.analytics.AppMetrica

class BannerRevenueListener(private val activity: ActivityMainNew) : InterstitialAdListener,
    OnPaidEventListener {
    override fun onAdFlowComplete() {
        RateUsDialog.rateUsDialog(
            activity, MainDialogCallback(activity)
        )
    }

    override fun onPaidEvent(adValue: AdValue) {
        // The safe-call chain yields null when there is no banner view or no response info yet.
        val adNetworkName = activity.bannerAdView?.responseInfo?.mediationAdapterClassName
        Ads.reportAdRevenue(
            activity.applicationContext, adValue,
            activity.getString(R.string.admob_ad_unit_id_adult_banner), adNetworkName
        )
        AppMetrica.reportExternalAdRevenue(adValue, activity.bannerAdView)
    }
}
