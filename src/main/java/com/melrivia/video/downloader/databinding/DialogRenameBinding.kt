/*
 * Gives typed access to the rename dialog's views: either inflate call builds the tree, then bind
 * casts the root and looks up the filename field and the two text-view buttons once, so later code
 * reads them as properties instead of searching again.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_rename.xml: the rename dialog.
 */
class DialogRenameBinding(
    val root: LinearLayout,
    val etFilename: EditText,
    val tvBtnCancel: TextView,
    val tvBtnRename: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogRenameBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogRenameBinding {
            // attachToRoot stays false so inflate returns the layout's own root rather than the
            // parent, which the LinearLayout cast in bind requires.
            val view = inflater.inflate(R.layout.dialog_rename, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DialogRenameBinding = DialogRenameBinding(
            view as LinearLayout,
            view.findViewById<EditText>(R.id.et_filename)!!,
            view.findViewById<TextView>(R.id.tv_btn_cancel)!!,
            view.findViewById<TextView>(R.id.tv_btn_rename)!!,
        )
    }
}
