/*
 * Holds the Explore screen's FrameLayout root and the ViewPager inside it; inflate produces the
 * tree and bind fetches the pager, which this code gives no adapter.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/fragment_explore.xml: the Explore site tiles.
 */
class FragmentExploreBinding(
    val root: FrameLayout,
    val explorePager: ViewPager,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentExploreBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentExploreBinding {
            // With attachToRoot false the result is the inflated root itself, not the parent;
            // attaching happens on the next line only when asked.
            val view = inflater.inflate(R.layout.fragment_explore, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentExploreBinding = FragmentExploreBinding(
            view as FrameLayout,
            view.findViewById<ViewPager>(R.id.explore_pager)!!,
        )
    }
}
