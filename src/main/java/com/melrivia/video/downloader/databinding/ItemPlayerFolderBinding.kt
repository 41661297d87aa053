/*
 * Exposes a player folder tile's thumbnail, title and amount label under a ConstraintLayout root,
 * resolved once by bind after inflate creates the tile.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/item_player_folder.xml: a player folder tile.
 */
class ItemPlayerFolderBinding(
    val root: ConstraintLayout,
    val ivThumbnail: ImageView,
    val tvTitle: TextView,
    val tvAmount: TextView,
) {
    companion object {
        /**
         * Without a parent no layout params are generated for the root, so the width and height
         * set on the layout file's root can give way to the defaults of whatever container later
         * adds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemPlayerFolderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPlayerFolderBinding {
            val view = inflater.inflate(R.layout.item_player_folder, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemPlayerFolderBinding = ItemPlayerFolderBinding(
            view as ConstraintLayout,
            view.findViewById<ImageView>(R.id.iv_thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_amount)!!,
        )
    }
}
