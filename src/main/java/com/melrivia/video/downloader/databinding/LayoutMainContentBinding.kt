/*
 * Exposes the whole body of the files screen in one object: three tab labels each paired with a
 * View line, the containers for files, quick access and private content, the folder and private
 * file lists, and a PIN pad of four dot images, ten digit buttons and an erase button. inflate
 * builds the tree and bind finds all 33 children in a single pass, so callers reach every section
 * through fields rather than repeated lookups.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/layout_main_content.xml: the files screen body (ActivityMainBinding.content).
 */
class LayoutMainContentBinding(
    val root: LinearLayout,
    val privateVaultHeader: LinearLayout,
    val tabQuick: TextView,
    val lineQuick: View,
    val tabFiles: TextView,
    val lineFiles: View,
    val tabPrivate: TextView,
    val linePrivate: View,
    val mainButtons: LinearLayout,
    val containerFiles: FrameLayout,
    val insideFiles: LinearLayout,
    val foldersList: RecyclerView,
    val quickAccess: LinearLayout,
    val filesDetail: LinearLayout,
    val insidePrivate: LinearLayout,
    val pinLayout: LinearLayout,
    val tvPrivateVaultInfo: TextView,
    val ivDot1: ImageView,
    val ivDot2: ImageView,
    val ivDot3: ImageView,
    val ivDot4: ImageView,
    val btn0: Button,
    val btn1: Button,
    val btn2: Button,
    val btn3: Button,
    val btn4: Button,
    val btn5: Button,
    val btn6: Button,
    val btn7: Button,
    val btn8: Button,
    val btn9: Button,
    val btnErase: Button,
    val privateVaultContent: LinearLayout,
    val privateVaultFiles: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutMainContentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutMainContentBinding {
            // The parent still shapes the root's layout params here, while adding waits for the
            // next line so the returned view is this LinearLayout.
            val view = inflater.inflate(R.layout.layout_main_content, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * With 33 lookups, each a walk of the subtree, this is the heaviest bind shown, and
         * calling it again repeats every search. Arguments are positional and many share a type:
         * the ten digit buttons, the four dots or the tab lines could be swapped in this list and
         * still compile, leaving, for example, btn3 pointing at the view with id btn4, so the list
         * has to stay in constructor order. The first missing id throws NullPointerException and
         * the lookups after it are never made.
         */
        @JvmStatic
        fun bind(view: View): LayoutMainContentBinding = LayoutMainContentBinding(
            view as LinearLayout,
            view.findViewById<LinearLayout>(R.id.private_vault_header)!!,
            view.findViewById<TextView>(R.id.tab_quick)!!,
            view.findViewById<View>(R.id.line_quick)!!,
            view.findViewById<TextView>(R.id.tab_files)!!,
            view.findViewById<View>(R.id.line_files)!!,
            view.findViewById<TextView>(R.id.tab_private)!!,
            view.findViewById<View>(R.id.line_private)!!,
            view.findViewById<LinearLayout>(R.id.main_buttons)!!,
            view.findViewById<FrameLayout>(R.id.container_files)!!,
            view.findViewById<LinearLayout>(R.id.inside_files)!!,
            view.findViewById<RecyclerView>(R.id.folders_list)!!,
            view.findViewById<LinearLayout>(R.id.quick_access)!!,
            view.findViewById<LinearLayout>(R.id.files_detail)!!,
            view.findViewById<LinearLayout>(R.id.inside_private)!!,
            view.findViewById<LinearLayout>(R.id.pin_layout)!!,
            view.findViewById<TextView>(R.id.tv_private_vault_info)!!,
            view.findViewById<ImageView>(R.id.iv_dot1)!!,
            view.findViewById<ImageView>(R.id.iv_dot2)!!,
            view.findViewById<ImageView>(R.id.iv_dot3)!!,
            view.findViewById<ImageView>(R.id.iv_dot4)!!,
            view.findViewById<Button>(R.id.btn0)!!,
            view.findViewById<Button>(R.id.btn1)!!,
            view.findViewById<Button>(R.id.btn2)!!,
            view.findViewById<Button>(R.id.btn3)!!,
            view.findViewById<Button>(R.id.btn4)!!,
            view.findViewById<Button>(R.id.btn5)!!,
            view.findViewById<Button>(R.id.btn6)!!,
            view.findViewById<Button>(R.id.btn7)!!,
            view.findViewById<Button>(R.id.btn8)!!,
            view.findViewById<Button>(R.id.btn9)!!,
            view.findViewById<Button>(R.id.btn_erase)!!,
            view.findViewById<LinearLayout>(R.id.private_vault_content)!!,
            view.findViewById<RecyclerView>(R.id.private_vault_files)!!,
        )
    }
}
