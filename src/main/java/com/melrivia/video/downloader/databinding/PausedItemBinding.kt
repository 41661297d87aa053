/*
 * Binds the row layout of a queued download: the root LinearLayout plus its thumbnail and four
 * text views. Each inflate overload routes through bind, which finds every child by id once.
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
 * View binding for res/layout/paused_item.xml: a queued download row.
 */
class PausedItemBinding(
    val root: LinearLayout,
    val thumbnail: ImageView,
    val tvTitle: TextView,
    val tvUrl: TextView,
    val title: TextView,
    val tvDownloadingInfoSize: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PausedItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PausedItemBinding {
            // Inflated unattached so bind receives this row and not the parent; adding it
            // afterwards honours attachToParent.
            val view = inflater.inflate(R.layout.paused_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Any id missing from paused_item, or a root that is not a LinearLayout, throws here.
         */
        @JvmStatic
        fun bind(view: View): PausedItemBinding = PausedItemBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_url)!!,
            view.findViewById<TextView>(R.id.title)!!,
            view.findViewById<TextView>(R.id.tv_downloading_info_size)!!,
        )
    }
}
