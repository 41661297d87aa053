/*
 * Gives typed handles to a video file row with a ConstraintLayout root: thumbnail, info text, a
 * progress bar and share, options and delete icons. inflate builds the row and bind looks each
 * child up once, so reading a field later costs no search and the references stay valid while the
 * row view lives.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/function_item.xml: a video file row (player files list and the link screen's files).
 */
class FunctionItemBinding(
    val root: ConstraintLayout,
    val ivThumbnail: ImageView,
    val tvInfo: TextView,
    val progressView: ProgressBar,
    val ivShare: ImageView,
    val ivOptions: ImageView,
    val ivDelete: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FunctionItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FunctionItemBinding {
            val view = inflater.inflate(R.layout.function_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments are positional: reordering them without reordering the constructor compiles
         * whenever the types match, as with the three ImageView icons, and silently swaps which
         * icon each property points to.
         */
        @JvmStatic
        fun bind(view: View): FunctionItemBinding = FunctionItemBinding(
            view as ConstraintLayout,
            view.findViewById<ImageView>(R.id.iv_thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_info)!!,
            view.findViewById<ProgressBar>(R.id.progress_view)!!,
            view.findViewById<ImageView>(R.id.iv_share)!!,
            view.findViewById<ImageView>(R.id.iv_options)!!,
            view.findViewById<ImageView>(R.id.iv_delete)!!,
        )
    }
}
