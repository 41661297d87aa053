/*
 * Binds a native ad layout whose root is a NativeAdView, fetching the icon, title and description
 * labels, a CardView at fl_mediaview_container, a MediaView at mv and a Button at b. bind only
 * looks views up; it calls none of NativeAdView's setters, so this binding by itself links no
 * child to an ad asset.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/native_admob_big.xml: a native ad (headline, body, icon, media and call to action).
 */
class NativeAdmobBigBinding(
    val root: NativeAdView,
    val ivIcon: ImageView,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val flMediaviewContainer: CardView,
    val mv: MediaView,
    val b: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeAdmobBigBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NativeAdmobBigBinding {
            val view = inflater.inflate(R.layout.native_admob_big, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root cast needs the layout's top element to be a NativeAdView or a subclass; a
         * layout with any other root fails here with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): NativeAdmobBigBinding = NativeAdmobBigBinding(
            view as NativeAdView,
            view.findViewById<ImageView>(R.id.iv_icon)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_description)!!,
            view.findViewById<CardView>(R.id.fl_mediaview_container)!!,
            view.findViewById<MediaView>(R.id.mv)!!,
            view.findViewById<Button>(R.id.b)!!,
        )
    }
}
