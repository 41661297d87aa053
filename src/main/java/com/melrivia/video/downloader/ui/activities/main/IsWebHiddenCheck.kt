/*
 * Reports whether the web container is not visible, and answers false if reading the binding
 * throws.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.view.View

class IsWebHiddenCheck(private val activity: ActivityMainNew) : () -> Boolean {
    override fun invoke(): Boolean = try {
        activity.binding.clWeb.visibility != View.VISIBLE
    } catch (e: Exception) {
        false
    }
}
