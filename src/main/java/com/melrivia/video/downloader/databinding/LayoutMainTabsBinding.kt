/*
 * Exposes the tab grid screen: a back image, close-all and new-tab buttons and the RecyclerView of
 * tabs under a ConstraintLayout root, found once by bind after inflate.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/layout_main_tabs.xml: the tab grid (ActivityMainBinding.layoutTabs).
 */
class LayoutMainTabsBinding(
    val root: ConstraintLayout,
    val ivTabsBack: ImageView,
    val btnCloseAll: Button,
    val rvTabs: RecyclerView,
    val btnNewTab: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutMainTabsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutMainTabsBinding {
            // Passing parent with attachToRoot false lets the inflater size the root for that
            // parent while returning the root, not the parent; the manual addView below then
            // attaches only on request.
            val view = inflater.inflate(R.layout.layout_main_tabs, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LayoutMainTabsBinding = LayoutMainTabsBinding(
            view as ConstraintLayout,
            view.findViewById<ImageView>(R.id.iv_tabs_back)!!,
            view.findViewById<Button>(R.id.btn_close_all)!!,
            view.findViewById<RecyclerView>(R.id.rv_tabs)!!,
            view.findViewById<Button>(R.id.btn_new_tab)!!,
        )
    }
}
