/*
 * Binds the download-complete sheet: its title and subtitle text, an ad container and two buttons.
 * bind reaches each of them by id once, after inflate builds the LinearLayout tree.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_download_complete.xml: the download complete sheet.
 */
class DialogDownloadCompleteBinding(
    val root: LinearLayout,
    val title: TextView,
    val subtitle: TextView,
    val flAdsContainer: FrameLayout,
    val buttonClose: Button,
    val buttonDownload: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogDownloadCompleteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogDownloadCompleteBinding {
            // Passing parent with attachToRoot false gives the root layout parameters from parent
            // but returns the root itself; the add below is optional.
            val view = inflater.inflate(R.layout.dialog_download_complete, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * button_close and button_download are both Buttons, so their order must match the
         * constructor, or the two actions trade places without a compile error.
         */
        @JvmStatic
        fun bind(view: View): DialogDownloadCompleteBinding = DialogDownloadCompleteBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.title)!!,
            view.findViewById<TextView>(R.id.subtitle)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
            view.findViewById<Button>(R.id.button_close)!!,
            view.findViewById<Button>(R.id.button_download)!!,
        )
    }
}
