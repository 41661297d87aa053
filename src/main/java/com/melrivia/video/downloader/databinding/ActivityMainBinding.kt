/*
 * Collects typed references to every view of the main screen's layout, so the activity never
 * searches by id at use time. Three included sub-layouts come back as their own binding objects.
 * inflate builds the tree and hands it to bind, which casts the root, looks up each child once and
 * passes the results to the constructor in parameter order. The nested bindings are created inside
 * bind from views in this same tree, so they share its lifetime, and the whole set has to be
 * rebuilt together when the layout is inflated again.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/activity_main.xml: the main screen of ActivityMainNew. content is the body of the files screen (inside layout_files).
 */
class ActivityMainBinding(
    val root: ConstraintLayout,
    val clMain: ConstraintLayout,
    val logo: ImageView,
    val tvToolbarTabs: TextView,
    val tvTabsCount: TextView,
    val ivToolbarSettings: ImageView,
    val ivToolbarMore: ImageView,
    val etSearch: EditText,
    val ivClear: ImageView,
    val ivMainSearch: ImageView,
    val searchOverlay: View,
    val searchIdleGroup: LinearLayout,
    val llLinkFacebook: LinearLayout,
    val llLinkInstagram: LinearLayout,
    val llLinkTiktok: LinearLayout,
    val flAdsContainer: FrameLayout,
    val placeholder: View,
    val searchDim: View,
    val llSuggestions: LinearLayout,
    val rvSuggestions: RecyclerView,
    val flAdsSuggestions: FrameLayout,
    val clBrowser: ConstraintLayout,
    val clWeb: ConstraintLayout,
    val favicon: ImageView,
    val etWebSearchAndTitle: EditText,
    val ivClearWeb: ImageView,
    val tvBrowserTabsCount: TextView,
    val thumbnailImage: ImageView,
    val downloadButton: LottieAnimationView,
    val pbWebBtnDownload: ProgressBar,
    val downloadBadge: View,
    val downloadIndicator: View,
    val ivWebMore: ImageView,
    val vWebSearchOverlay: View,
    val progressBar: ProgressBar,
    val flWebContainer: FrameLayout,
    val loadingView: View,
    val onboardingHint: View,
    val llWebSuggestions: LinearLayout,
    val rvSuggestionsWeb: RecyclerView,
    val flAdsSuggestionsWeb: FrameLayout,
    val containerAdviewBannerAdult: FrameLayout,
    val adContainer: FrameLayout,
    val bottomBar: LinearLayout,
    val llNavbarBackward: LinearLayout,
    val llNavbarForward: LinearLayout,
    val llNavbarHome: LinearLayout,
    val ivHome: ImageView,
    val tvHome: TextView,
    val llNavbarFiles: FrameLayout,
    val ivFiles: ImageView,
    val tvFiles: TextView,
    val downloadsGrid: View,
    val llNavbarTabs: LinearLayout,
    val layoutTabs: LayoutMainTabsBinding,
    val layoutFiles: LayoutMainFilesBinding,
    val content: LayoutMainContentBinding,
) {
    // @JvmStatic exposes these factories to Java as static methods of ActivityMainBinding.
    companion object {
        /**
         * Convenience form with no parent and no attaching, so the root's layout_ attributes get
         * no layout parameters from a container. The caller places the returned root itself, for
         * example with setContentView(binding.root).
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            // Inflated with attachToRoot false so that the returned view is this layout's
            // ConstraintLayout root, which bind casts; with true the inflater would return parent
            // instead. A non-null parent is still passed so the root can receive layout parameters
            // suited to that parent.
            val view = inflater.inflate(R.layout.activity_main, parent, false)
            // A null parent makes the add a no-op whatever attachToParent says. bind then runs on
            // the view that was added, so the binding and the parent share one view instance.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The constructor is positional, so each lookup must stay at the index of its parameter
         * and keep the same type. For instance, ll_navbar_files is read as a FrameLayout and fails
         * with ClassCastException if the layout declares a widget there that is not a FrameLayout,
         * and any missing id trips its !! with NullPointerException. The last three lookups fetch
         * the root view of each included layout by the include's id and pass it to that layout's
         * own bind, so those ids must stay on the included views.
         */
        @JvmStatic
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(
            view as ConstraintLayout,
            view.findViewById<ConstraintLayout>(R.id.cl_main)!!,
            view.findViewById<ImageView>(R.id.logo)!!,
            view.findViewById<TextView>(R.id.tv_toolbar_tabs)!!,
            view.findViewById<TextView>(R.id.tv_tabs_count)!!,
            view.findViewById<ImageView>(R.id.iv_toolbar_settings)!!,
            view.findViewById<ImageView>(R.id.iv_toolbar_more)!!,
            view.findViewById<EditText>(R.id.et_search)!!,
            view.findViewById<ImageView>(R.id.iv_clear)!!,
            view.findViewById<ImageView>(R.id.iv_main_search)!!,
            view.findViewById<View>(R.id.search_overlay)!!,
            view.findViewById<LinearLayout>(R.id.search_idle_group)!!,
            view.findViewById<LinearLayout>(R.id.ll_link_facebook)!!,
            view.findViewById<LinearLayout>(R.id.ll_link_instagram)!!,
            view.findViewById<LinearLayout>(R.id.ll_link_tiktok)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
            view.findViewById<View>(R.id.placeholder)!!,
            view.findViewById<View>(R.id.search_dim)!!,
            view.findViewById<LinearLayout>(R.id.ll_suggestions)!!,
            view.findViewById<RecyclerView>(R.id.rv_suggestions)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_suggestions)!!,
            view.findViewById<ConstraintLayout>(R.id.cl_browser)!!,
            view.findViewById<ConstraintLayout>(R.id.cl_web)!!,
            view.findViewById<ImageView>(R.id.favicon)!!,
            view.findViewById<EditText>(R.id.et_web_search_and_title)!!,
            view.findViewById<ImageView>(R.id.iv_clear_web)!!,
            view.findViewById<TextView>(R.id.tv_browser_tabs_count)!!,
            view.findViewById<ImageView>(R.id.thumbnail_image)!!,
            view.findViewById<LottieAnimationView>(R.id.download_button)!!,
            view.findViewById<ProgressBar>(R.id.pb_web_btn_download)!!,
            view.findViewById<View>(R.id.download_badge)!!,
            view.findViewById<View>(R.id.download_indicator)!!,
            view.findViewById<ImageView>(R.id.iv_web_more)!!,
            view.findViewById<View>(R.id.v_web_search_overlay)!!,
            view.findViewById<ProgressBar>(R.id.progress_bar)!!,
            view.findViewById<FrameLayout>(R.id.fl_web_container)!!,
            view.findViewById<View>(R.id.loading_view)!!,
            view.findViewById<View>(R.id.onboarding_hint)!!,
            view.findViewById<LinearLayout>(R.id.ll_web_suggestions)!!,
            view.findViewById<RecyclerView>(R.id.rv_suggestions_web)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_suggestions_web)!!,
            view.findViewById<FrameLayout>(R.id.container_adview_banner_adult)!!,
            view.findViewById<FrameLayout>(R.id.ad_container)!!,
            view.findViewById<LinearLayout>(R.id.bottom_bar)!!,
            view.findViewById<LinearLayout>(R.id.ll_navbar_backward)!!,
            view.findViewById<LinearLayout>(R.id.ll_navbar_forward)!!,
            view.findViewById<LinearLayout>(R.id.ll_navbar_home)!!,
            view.findViewById<ImageView>(R.id.iv_home)!!,
            view.findViewById<TextView>(R.id.tv_home)!!,
            view.findViewById<FrameLayout>(R.id.ll_navbar_files)!!,
            view.findViewById<ImageView>(R.id.iv_files)!!,
            view.findViewById<TextView>(R.id.tv_files)!!,
            view.findViewById<View>(R.id.downloads_grid)!!,
            view.findViewById<LinearLayout>(R.id.ll_navbar_tabs)!!,
            LayoutMainTabsBinding.bind(view.findViewById<View>(R.id.layout_tabs)!!),
            LayoutMainFilesBinding.bind(view.findViewById<View>(R.id.layout_files)!!),
            LayoutMainContentBinding.bind(view.findViewById<View>(R.id.content)!!),
        )
    }
}
