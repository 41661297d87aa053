/*
 * Binds the task sheet's title, its cancel and OK buttons and an empty FrameLayout for an ad, so
 * callers fill and wire them without their own lookups; the views are found once in bind and kept
 * for the binding's life.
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
 * View binding for res/layout/dialog_task.xml: the download-started sheet with its native ad.
 */
class DialogTaskBinding(
    val root: LinearLayout,
    val tvTitle: TextView,
    val btnCancel: Button,
    val btnOk: Button,
    val flAdsContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogTaskBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogTaskBinding {
            val view = inflater.inflate(R.layout.dialog_task, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each !! turns a missing id into a NullPointerException, and a root that isn't a
         * LinearLayout fails the cast with ClassCastException, so a layout edit that breaks these
         * shows up here.
         */
        @JvmStatic
        fun bind(view: View): DialogTaskBinding = DialogTaskBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<Button>(R.id.btn_cancel)!!,
            view.findViewById<Button>(R.id.btn_ok)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
        )
    }
}
