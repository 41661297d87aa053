/*
 * Binds one row of the tab grid: the ll_head LinearLayout, the title, close and preview images and
 * an ad FrameLayout, all found once under the LinearLayout root.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/item_tab.xml: one row of the tab grid.
 */
class ItemTabBinding(
    val root: LinearLayout,
    val llHead: LinearLayout,
    val tvTitle: TextView,
    val ivClose: ImageView,
    val ivPreview: ImageView,
    val flAdsContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemTabBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTabBinding {
            // inflate never attaches here; if it did, it would return parent, and bind's cast and
            // lookups would run against the parent's tree instead of the row.
            val view = inflater.inflate(R.layout.item_tab, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemTabBinding = ItemTabBinding(
            view as LinearLayout,
            view.findViewById<LinearLayout>(R.id.ll_head)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<ImageView>(R.id.iv_close)!!,
            view.findViewById<ImageView>(R.id.iv_preview)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
        )
    }
}
