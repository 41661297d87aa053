/*
 * Binds the rate dialog's root and its five star images, so the dialog can address each star as
 * its own property. inflate builds the tree, and bind finds the stars once.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_rate.xml: the rate-us dialog (five stars).
 */
class DialogRateBinding(
    val root: LinearLayout,
    val ivStar1: ImageView,
    val ivStar2: ImageView,
    val ivStar3: ImageView,
    val ivStar4: ImageView,
    val ivStar5: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogRateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogRateBinding {
            val view = inflater.inflate(R.layout.dialog_rate, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The five stars are all ImageViews passed by position, so iv_star1 through iv_star5 must
         * stay in that order. Otherwise the star properties point at the wrong images with no
         * compile error. Any missing id throws NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): DialogRateBinding = DialogRateBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.iv_star1)!!,
            view.findViewById<ImageView>(R.id.iv_star2)!!,
            view.findViewById<ImageView>(R.id.iv_star3)!!,
            view.findViewById<ImageView>(R.id.iv_star4)!!,
            view.findViewById<ImageView>(R.id.iv_star5)!!,
        )
    }
}
