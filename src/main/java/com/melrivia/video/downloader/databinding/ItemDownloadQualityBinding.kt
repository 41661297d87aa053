/*
 * Binds one quality row: a FrameLayout root wrapping a ConstraintLayout and, inside, a progress
 * bar, quality and size labels and a check icon; the companion calls inflate then bind, and bind
 * checks the root type and the five ids together.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/item_download_quality.xml: one quality row of the download sheet.
 */
class ItemDownloadQualityBinding(
    val root: FrameLayout,
    val layout: ConstraintLayout,
    val pb: ProgressBar,
    val tvQuality: TextView,
    val sizeText: TextView,
    val ivCheck: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemDownloadQualityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDownloadQualityBinding {
            val view = inflater.inflate(R.layout.item_download_quality, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * root and layout are distinct views: root is the outer FrameLayout cast from view, while
         * layout is the ConstraintLayout found beneath it by the id layout.
         */
        @JvmStatic
        fun bind(view: View): ItemDownloadQualityBinding = ItemDownloadQualityBinding(
            view as FrameLayout,
            view.findViewById<ConstraintLayout>(R.id.layout)!!,
            view.findViewById<ProgressBar>(R.id.pb)!!,
            view.findViewById<TextView>(R.id.tv_quality)!!,
            view.findViewById<TextView>(R.id.size_text)!!,
            view.findViewById<ImageView>(R.id.iv_check)!!,
        )
    }
}
