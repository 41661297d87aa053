/*
 * Wraps a language row whose FrameLayout root holds a CardView and a title label; inflate builds
 * it and bind resolves both once, so callers style the card and set the text through these fields
 * without lookups.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/language_item_layout.xml: one language row.
 */
class LanguageItemLayoutBinding(
    val root: FrameLayout,
    val cardViewLan: CardView,
    val languageTitle: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguageItemLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LanguageItemLayoutBinding {
            val view = inflater.inflate(R.layout.language_item_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A view at card_view_lan that doesn't extend the androidx CardView fails with
         * ClassCastException here.
         */
        @JvmStatic
        fun bind(view: View): LanguageItemLayoutBinding = LanguageItemLayoutBinding(
            view as FrameLayout,
            view.findViewById<CardView>(R.id.card_view_lan)!!,
            view.findViewById<TextView>(R.id.language_title)!!,
        )
    }
}
