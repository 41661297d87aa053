package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_copyright_content.xml: the copyright notice sheet with its accept countdown.
 */
class DialogCopyrightBinding(
    val root: LinearLayout,
    val buttonDownload: Button,
    val btLinkCancel: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogCopyrightBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogCopyrightBinding {
            val view = inflater.inflate(R.layout.dialog_copyright_content, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * btLinkCancel is read as a TextView, so a Button there also passes, because Button
         * extends TextView. A missing id, or a root that is not a LinearLayout, throws during
         * binding.
         */
        @JvmStatic
        fun bind(view: View): DialogCopyrightBinding = DialogCopyrightBinding(
            view as LinearLayout,
            view.findViewById<Button>(R.id.button_download)!!,
            view.findViewById<TextView>(R.id.bt_link_cancel)!!,
        )
    }
}
