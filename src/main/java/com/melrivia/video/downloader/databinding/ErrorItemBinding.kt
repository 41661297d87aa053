/*
 * Exposes the views of a failed-download row: inflate builds the row from its layout and bind
 * pulls out the thumbnail, title and URL, the retry block with its icon and label, and the delete
 * block with its button.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/error_item.xml: a failed download row.
 */
class ErrorItemBinding(
    val root: LinearLayout,
    val thumbnail: ImageView,
    val tvTitle: TextView,
    val tvUrl: TextView,
    val llErrorBlock: LinearLayout,
    val btItemAction: LinearLayout,
    val ivErrorRetry: ImageView,
    val tvRetryDownload: TextView,
    val llErrorDeleteBlock: LinearLayout,
    val btItemDelete: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErrorItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ErrorItemBinding {
            val view = inflater.inflate(R.layout.error_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Lookups run in argument order, each walking the root's subtree; the first missing id
         * throws and stops the rest. btItemAction is bound as a LinearLayout, not a Button, so the
         * view at bt_item_action must be a LinearLayout or a subclass, otherwise the assignment
         * fails with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ErrorItemBinding = ErrorItemBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_url)!!,
            view.findViewById<LinearLayout>(R.id.ll_error_block)!!,
            view.findViewById<LinearLayout>(R.id.bt_item_action)!!,
            view.findViewById<ImageView>(R.id.iv_error_retry)!!,
            view.findViewById<TextView>(R.id.tv_retry_download)!!,
            view.findViewById<LinearLayout>(R.id.ll_error_delete_block)!!,
            view.findViewById<Button>(R.id.bt_item_delete)!!,
        )
    }
}
