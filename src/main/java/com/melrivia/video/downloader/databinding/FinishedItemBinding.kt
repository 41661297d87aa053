/*
 * Exposes a finished-download row: the thumbnail, title, URL, duration and size labels, the
 * v_dot_unwatched view and a menu icon, all resolved once in bind under a LinearLayout root. Both
 * inflate overloads funnel into bind, so it is the single place where the row's ids meet their
 * types.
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
 * View binding for res/layout/finished_item.xml: a finished download row.
 */
class FinishedItemBinding(
    val root: LinearLayout,
    val thumbnail: ImageView,
    val tvTitle: TextView,
    val tvUrl: TextView,
    val duration: TextView,
    val tvTotalSizeDownloaded: TextView,
    val vDotUnwatched: View,
    val ivMenu: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FinishedItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FinishedItemBinding {
            val view = inflater.inflate(R.layout.finished_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * vDotUnwatched is typed as plain View, so any view class works at that id; the other six
         * lookups need their declared type or the assignment fails with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): FinishedItemBinding = FinishedItemBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_url)!!,
            view.findViewById<TextView>(R.id.duration)!!,
            view.findViewById<TextView>(R.id.tv_total_size_downloaded)!!,
            view.findViewById<View>(R.id.v_dot_unwatched)!!,
            view.findViewById<ImageView>(R.id.iv_menu)!!,
        )
    }
}
