/*
 * Binds the row layout of a running download: besides the thumbnail and texts of a queued row it
 * holds the percent and line texts, the progress bar and the menu icon. Inflation always routes
 * through bind, which resolves each child by id once.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/view_holder.xml: a running download row.
 */
class ViewHolderBinding(
    val root: LinearLayout,
    val thumbnail: ImageView,
    val tvTitle: TextView,
    val tvUrl: TextView,
    val title: TextView,
    val percentText: TextView,
    val lineText: TextView,
    val progressBar: ProgressBar,
    val ivMenu: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewHolderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewHolderBinding {
            // With attach false the inflater returns the row itself; adding it to parent
            // afterwards keeps bind working on the row rather than on the parent.
            val view = inflater.inflate(R.layout.view_holder, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Fails fast: a wrong root type or a missing id throws here instead of later.
         */
        @JvmStatic
        fun bind(view: View): ViewHolderBinding = ViewHolderBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_url)!!,
            view.findViewById<TextView>(R.id.title)!!,
            view.findViewById<TextView>(R.id.percent_text)!!,
            view.findViewById<TextView>(R.id.line_text)!!,
            view.findViewById<ProgressBar>(R.id.progress_bar)!!,
            view.findViewById<ImageView>(R.id.iv_menu)!!,
        )
    }
}
