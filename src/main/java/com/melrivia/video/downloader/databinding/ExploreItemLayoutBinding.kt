/*
 * Binds one Explore tile's icon and name label under its LinearLayout root; both inflate calls and
 * bind end in the same constructor, so a binding always holds a root plus these two children.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/explore_item_layout.xml: one Explore tile.
 */
class ExploreItemLayoutBinding(
    val root: LinearLayout,
    val ivExploreIcon: ImageView,
    val tvExploreName: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExploreItemLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExploreItemLayoutBinding {
            val view = inflater.inflate(R.layout.explore_item_layout, parent, false)
            // parent is still passed to inflate above, so the root's layout params are built for
            // that parent even when the view isn't attached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ExploreItemLayoutBinding = ExploreItemLayoutBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.iv_explore_icon)!!,
            view.findViewById<TextView>(R.id.tv_explore_name)!!,
        )
    }
}
