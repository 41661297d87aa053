/*
 * Binds the waiting dialog's LinearLayout root and its close icon, the only child view it exposes.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_function_loading.xml: the link screen's waiting dialog.
 */
class DialogFunctionLoadingBinding(
    val root: LinearLayout,
    val ivDialogClose: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogFunctionLoadingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFunctionLoadingBinding {
            // Returns the layout root rather than parent because attachToRoot is false;
            // attachToParent is applied with addView afterwards.
            val view = inflater.inflate(R.layout.dialog_function_loading, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * If iv_dialog_close is not in the tree, the !! throws NullPointerException as the binding
         * is made.
         */
        @JvmStatic
        fun bind(view: View): DialogFunctionLoadingBinding = DialogFunctionLoadingBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.iv_dialog_close)!!,
        )
    }
}
