/*
 * Gives the link screen typed references to all of its views, looked up once, so callers use
 * properties instead of searching by id. Either inflate overload builds the view tree and passes
 * it to bind, which casts the root, finds each child and calls the constructor. Code that already
 * holds an inflated tree calls bind directly. The references are fixed at construction, so a
 * binding serves only the tree it was made from and must be rebuilt whenever that layout is
 * inflated again.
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
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/activity_function.xml: the paste-a-link screen.
 */
class ActivityFunctionBinding(
    val root: LinearLayout,
    val clToolbar: ConstraintLayout,
    val ivBackArea: ImageView,
    val ivToolbarBack: ImageView,
    val ivToolbarFavicon: ImageView,
    val llTabs: LinearLayout,
    val llTabsSite: LinearLayout,
    val tvTabsSite: TextView,
    val vTabsSite: View,
    val llTabsDownload: LinearLayout,
    val tvTabsDownload: TextView,
    val vTabsDownload: View,
    val clSite: ConstraintLayout,
    val etLink: EditText,
    val ivLinkShowOnboard: ImageView,
    val tvPaste: TextView,
    val tvDownload: TextView,
    val pbDownload: ProgressBar,
    val llWhyLoginRequired: LinearLayout,
    val ivWhyLoginRequiredLock: ImageView,
    val tvWhyLoginRequired: TextView,
    val flVideo: FrameLayout,
    val ivVideoThumbnail: ImageView,
    val vvVideo: VideoView,
    val vVideoOverlay: View,
    val ivVideoPlay: ImageView,
    val ivVideoShare: ImageView,
    val tvVideoDuration: TextView,
    val llVideoProgress: LinearLayout,
    val tvVideoProgress: TextView,
    val pbVideoProgress: ProgressBar,
    val llVideoCompleted: LinearLayout,
    val tvVideoOpen: TextView,
    val tvVideoTitle: TextView,
    val flAdsContainer: FrameLayout,
    val flAdsBannerContainer: FrameLayout,
    val vLinkOverlay: View,
    val flDownload: FrameLayout,
    val emptyView: TextView,
    val recyclerView: RecyclerView,
) {
    companion object {
        /**
         * Inflates with no parent, so the inflater has no container from which to turn the root's
         * layout_ attributes into layout parameters, and the returned root is detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFunctionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityFunctionBinding {
            // attachToRoot is false even when attaching is asked for, because with true the
            // inflater would return the parent instead of the layout's root and the LinearLayout
            // cast in bind would fail. Passing parent still lets the root get layout parameters of
            // the parent's kind.
            val view = inflater.inflate(R.layout.activity_function, parent, false)
            // The add uses a null-safe call, so inflate(inflater, null, true) returns an
            // unattached binding instead of failing. With a parent, the view goes in as its last
            // child.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments are positional, so each lookup must keep the order and widget type of its
         * constructor parameter; two lookups of the same type swapped would compile and wire the
         * wrong views. The root cast and each typed lookup throw ClassCastException on a type
         * mismatch, and each !! throws NullPointerException if an id is missing, so a layout edit
         * that drops or retypes a view fails here at binding time.
         */
        @JvmStatic
        fun bind(view: View): ActivityFunctionBinding = ActivityFunctionBinding(
            view as LinearLayout,
            view.findViewById<ConstraintLayout>(R.id.cl_toolbar)!!,
            view.findViewById<ImageView>(R.id.iv_back_area)!!,
            view.findViewById<ImageView>(R.id.iv_toolbar_back)!!,
            view.findViewById<ImageView>(R.id.iv_toolbar_favicon)!!,
            view.findViewById<LinearLayout>(R.id.ll_tabs)!!,
            view.findViewById<LinearLayout>(R.id.ll_tabs_site)!!,
            view.findViewById<TextView>(R.id.tv_tabs_site)!!,
            view.findViewById<View>(R.id.v_tabs_site)!!,
            view.findViewById<LinearLayout>(R.id.ll_tabs_download)!!,
            view.findViewById<TextView>(R.id.tv_tabs_download)!!,
            view.findViewById<View>(R.id.v_tabs_download)!!,
            view.findViewById<ConstraintLayout>(R.id.cl_site)!!,
            view.findViewById<EditText>(R.id.et_link)!!,
            view.findViewById<ImageView>(R.id.iv_link_show_onboard)!!,
            view.findViewById<TextView>(R.id.tv_paste)!!,
            view.findViewById<TextView>(R.id.tv_download)!!,
            view.findViewById<ProgressBar>(R.id.pb_download)!!,
            view.findViewById<LinearLayout>(R.id.ll_why_login_required)!!,
            view.findViewById<ImageView>(R.id.iv_why_login_required_lock)!!,
            view.findViewById<TextView>(R.id.tv_why_login_required)!!,
            view.findViewById<FrameLayout>(R.id.fl_video)!!,
            view.findViewById<ImageView>(R.id.iv_video_thumbnail)!!,
            view.findViewById<VideoView>(R.id.vv_video)!!,
            view.findViewById<View>(R.id.v_video_overlay)!!,
            view.findViewById<ImageView>(R.id.iv_video_play)!!,
            view.findViewById<ImageView>(R.id.iv_video_share)!!,
            view.findViewById<TextView>(R.id.tv_video_duration)!!,
            view.findViewById<LinearLayout>(R.id.ll_video_progress)!!,
            view.findViewById<TextView>(R.id.tv_video_progress)!!,
            view.findViewById<ProgressBar>(R.id.pb_video_progress)!!,
            view.findViewById<LinearLayout>(R.id.ll_video_completed)!!,
            view.findViewById<TextView>(R.id.tv_video_open)!!,
            view.findViewById<TextView>(R.id.tv_video_title)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_banner_container)!!,
            view.findViewById<View>(R.id.v_link_overlay)!!,
            view.findViewById<FrameLayout>(R.id.fl_download)!!,
            view.findViewById<TextView>(R.id.empty_view)!!,
            view.findViewById<RecyclerView>(R.id.recycler_view)!!,
        )
    }
}
