/*
 * Wraps one Explore page: a FrameLayout root holding the RecyclerView grid, found once in bind;
 * nothing here sets an adapter or layout manager on the list.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/explore_layout.xml: one Explore pager page.
 */
class ExploreLayoutBinding(
    val root: FrameLayout,
    val gridViewExplore: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExploreLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExploreLayoutBinding {
            val view = inflater.inflate(R.layout.explore_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * bind works on a view inflated by any caller, as long as its root is a FrameLayout and
         * its tree contains grid_view_explore.
         */
        @JvmStatic
        fun bind(view: View): ExploreLayoutBinding = ExploreLayoutBinding(
            view as FrameLayout,
            view.findViewById<RecyclerView>(R.id.grid_view_explore)!!,
        )
    }
}
