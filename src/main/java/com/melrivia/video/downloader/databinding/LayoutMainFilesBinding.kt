/*
 * Binds the files screen with a ConstraintLayout root: the rv_files list, the ll_empty block and
 * its action button, the fl_player frame and rv_player list, and two ad FrameLayouts, one of them
 * for a banner. inflate and bind work as one step, and the resulting fields stand in for the seven
 * lookups.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/layout_main_files.xml: the files screen (ActivityMainBinding.layoutFiles).
 */
class LayoutMainFilesBinding(
    val root: ConstraintLayout,
    val rvFiles: RecyclerView,
    val llEmpty: LinearLayout,
    val btnEmptyAction: Button,
    val flPlayer: FrameLayout,
    val rvPlayer: RecyclerView,
    val flAdsContainer: FrameLayout,
    val flAdsBannerContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutMainFilesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutMainFilesBinding {
            val view = inflater.inflate(R.layout.layout_main_files, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * rvFiles and rvPlayer are both RecyclerViews, and flPlayer, flAdsContainer and
         * flAdsBannerContainer are all FrameLayouts, so a misordered argument compiles and binds
         * the wrong view without any error.
         */
        @JvmStatic
        fun bind(view: View): LayoutMainFilesBinding = LayoutMainFilesBinding(
            view as ConstraintLayout,
            view.findViewById<RecyclerView>(R.id.rv_files)!!,
            view.findViewById<LinearLayout>(R.id.ll_empty)!!,
            view.findViewById<Button>(R.id.btn_empty_action)!!,
            view.findViewById<FrameLayout>(R.id.fl_player)!!,
            view.findViewById<RecyclerView>(R.id.rv_player)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_banner_container)!!,
        )
    }
}
