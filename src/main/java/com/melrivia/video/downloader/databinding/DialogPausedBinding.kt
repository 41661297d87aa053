/*
 * Binds the paused-page dialog's cancel and continue buttons and its ad container under a
 * LinearLayout root. inflate creates the tree, and bind collects the views.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_paused.xml: the dialog shown over a paused adult page.
 */
class DialogPausedBinding(
    val root: LinearLayout,
    val btCancel: Button,
    val btContinue: Button,
    val flAdsContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPausedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPausedBinding {
            // With attachToRoot false, the dialog's own root is returned.
            val view = inflater.inflate(R.layout.dialog_paused, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * bt_cancel and bt_continue share the Button type, so swapping their lookups compiles yet
         * reverses the two actions. A missing id throws NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): DialogPausedBinding = DialogPausedBinding(
            view as LinearLayout,
            view.findViewById<Button>(R.id.bt_cancel)!!,
            view.findViewById<Button>(R.id.bt_continue)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
        )
    }
}
