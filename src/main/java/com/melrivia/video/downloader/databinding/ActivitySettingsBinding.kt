/*
 * Gives the Settings screen typed references to its rows, its password switch and its ad
 * containers, each found once by id. inflate produces the tree and passes it to bind, which builds
 * the binding.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/activity_settings.xml: the Settings screen.
 */
class ActivitySettingsBinding(
    val root: LinearLayout,
    val ivToolbarBack: ImageView,
    val llDownloadPath: LinearLayout,
    val tvDownloadPath: TextView,
    val llLanguageOptions: LinearLayout,
    val tvLanguageOptions: TextView,
    val scSaveYourPasswords: CompoundButton,
    val llClearCache: LinearLayout,
    val llClearBrowserHistory: LinearLayout,
    val llClearCookies: LinearLayout,
    val llRateUs: LinearLayout,
    val llPrivacyPolicy: LinearLayout,
    val llShareWithFriends: LinearLayout,
    val flAdsContainer: FrameLayout,
    val flAdsBannerContainer: FrameLayout,
) {
    companion object {
        /**
         * With no parent, nothing is attached and the root gets no layout parameters from a
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySettingsBinding {
            // attachToRoot stays false so that the view returned is the LinearLayout root that
            // bind casts; any attaching is done on the next line.
            val view = inflater.inflate(R.layout.activity_settings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * sc_save_your_passwords is read as a CompoundButton, so any switch or checkbox widget
         * satisfies it, while a view outside that class throws ClassCastException here. The
         * lookups are positional, and each !! throws NullPointerException if the layout lacks its
         * id.
         */
        @JvmStatic
        fun bind(view: View): ActivitySettingsBinding = ActivitySettingsBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.iv_toolbar_back)!!,
            view.findViewById<LinearLayout>(R.id.ll_download_path)!!,
            view.findViewById<TextView>(R.id.tv_download_path)!!,
            view.findViewById<LinearLayout>(R.id.ll_language_options)!!,
            view.findViewById<TextView>(R.id.tv_language_options)!!,
            view.findViewById<CompoundButton>(R.id.sc_save_your_passwords)!!,
            view.findViewById<LinearLayout>(R.id.ll_clear_cache)!!,
            view.findViewById<LinearLayout>(R.id.ll_clear_browser_history)!!,
            view.findViewById<LinearLayout>(R.id.ll_clear_cookies)!!,
            view.findViewById<LinearLayout>(R.id.ll_rate_us)!!,
            view.findViewById<LinearLayout>(R.id.ll_privacy_policy)!!,
            view.findViewById<LinearLayout>(R.id.ll_share_with_friends)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_banner_container)!!,
        )
    }
}
