/*
 * Binds the language screen: an ImageView at btn_check, the language list and a FrameLayout for a
 * banner, each looked up once under a LinearLayout root after inflate builds the tree.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/fragment_language.xml: the language choice.
 */
class FragmentLanguageBinding(
    val root: LinearLayout,
    val btnCheck: ImageView,
    val recyclerLanguage: RecyclerView,
    val flBannerContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLanguageBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLanguageBinding {
            val view = inflater.inflate(R.layout.fragment_language, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * btnCheck is bound as an ImageView despite its btn_ id, so the layout must declare an
         * ImageView or subclass there; a missing id fails here with NullPointerException instead
         * of later on first use.
         */
        @JvmStatic
        fun bind(view: View): FragmentLanguageBinding = FragmentLanguageBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.btn_check)!!,
            view.findViewById<RecyclerView>(R.id.recycler_language)!!,
            view.findViewById<FrameLayout>(R.id.fl_banner_container)!!,
        )
    }
}
