/*
 * Holds the onboarding sheet's root and its single download button; inflate creates the view tree
 * and hands it to bind, which makes the one lookup.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_start_onboard.xml: the start onboarding sheet.
 */
class DialogStartOnboardBinding(
    val root: LinearLayout,
    val buttonDownload: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogStartOnboardBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogStartOnboardBinding {
            val view = inflater.inflate(R.layout.dialog_start_onboard, parent, false)
            // Adding by hand keeps the binding's root as the inflated view; if attachToParent is
            // true but parent is null, nothing is attached and no error is raised.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DialogStartOnboardBinding = DialogStartOnboardBinding(
            view as LinearLayout,
            view.findViewById<Button>(R.id.button_download)!!,
        )
    }
}
