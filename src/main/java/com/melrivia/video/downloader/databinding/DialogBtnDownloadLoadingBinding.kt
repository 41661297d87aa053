/*
 * Binds the still-searching notice's LinearLayout root and its single button, so a dialog can
 * inflate the content and reach the button without an id lookup.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_btn_download_loading.xml: the notice that the page's video is still being looked for.
 */
class DialogBtnDownloadLoadingBinding(
    val root: LinearLayout,
    val bGotIt: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogBtnDownloadLoadingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogBtnDownloadLoadingBinding {
            // Because attachToRoot is false, the layout's own root is returned rather than parent;
            // attaching happens separately below.
            val view = inflater.inflate(R.layout.dialog_btn_download_loading, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing b_got_it id makes the !! throw NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): DialogBtnDownloadLoadingBinding = DialogBtnDownloadLoadingBinding(
            view as LinearLayout,
            view.findViewById<Button>(R.id.b_got_it)!!,
        )
    }
}
