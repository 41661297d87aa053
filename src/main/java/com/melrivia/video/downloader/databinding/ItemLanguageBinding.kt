/*
 * Binds a language row's title and radio image beneath a LinearLayout root; nothing here tracks
 * which row is selected, only the views that show it.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/item_language.xml: one language row with its radio mark.
 */
class ItemLanguageBinding(
    val root: LinearLayout,
    val tvTitle: TextView,
    val ivRadio: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemLanguageBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLanguageBinding {
            val view = inflater.inflate(R.layout.item_language, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both lookups search the subtree of view; if the layout nests a second view with the same
         * id, findViewById returns the first match in its depth-first walk.
         */
        @JvmStatic
        fun bind(view: View): ItemLanguageBinding = ItemLanguageBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<ImageView>(R.id.iv_radio)!!,
        )
    }
}
