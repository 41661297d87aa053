/*
 * Wraps the splash layout's FrameLayout root with typed references to its start button, policy
 * text and loading views. inflate builds the tree, and bind fills in the references once.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/activity_splash.xml: the launcher splash (policy start button, loading progress).
 */
class ActivitySplashBinding(
    val root: FrameLayout,
    val bStart: Button,
    val cbPolicyDesc: TextView,
    val tvLoading: TextView,
    val pbLoading: ProgressBar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySplashBinding {
            // With attachToRoot false, the view returned is the layout's own root.
            val view = inflater.inflate(R.layout.activity_splash, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a FrameLayout and every id must be present, or bind throws
         * ClassCastException or NullPointerException before the splash can use any view.
         */
        @JvmStatic
        fun bind(view: View): ActivitySplashBinding = ActivitySplashBinding(
            view as FrameLayout,
            view.findViewById<Button>(R.id.b_start)!!,
            view.findViewById<TextView>(R.id.cb_policy_desc)!!,
            view.findViewById<TextView>(R.id.tv_loading)!!,
            view.findViewById<ProgressBar>(R.id.pb_loading)!!,
        )
    }
}
