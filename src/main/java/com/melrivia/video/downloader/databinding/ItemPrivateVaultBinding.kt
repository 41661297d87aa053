/*
 * Binds a private vault row: thumbnail, title, URL and downloaded-size labels and a menu icon
 * under a LinearLayout root. FinishedItemBinding has the same labels plus a duration and a marker
 * view, but it finds its thumbnail at R.id.thumbnail while this one uses iv_thumbnail.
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
 * View binding for res/layout/item_private_vault.xml: a private vault row.
 */
class ItemPrivateVaultBinding(
    val root: LinearLayout,
    val ivThumbnail: ImageView,
    val tvTitle: TextView,
    val tvUrl: TextView,
    val tvTotalSizeDownloaded: TextView,
    val ivMenu: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemPrivateVaultBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPrivateVaultBinding {
            val view = inflater.inflate(R.layout.item_private_vault, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The cast on view is evaluated before any lookup, so a root of the wrong type fails
         * first, before any id is checked.
         */
        @JvmStatic
        fun bind(view: View): ItemPrivateVaultBinding = ItemPrivateVaultBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.iv_thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_url)!!,
            view.findViewById<TextView>(R.id.tv_total_size_downloaded)!!,
            view.findViewById<ImageView>(R.id.iv_menu)!!,
        )
    }
}
