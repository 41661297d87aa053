/*
 * Shows a given message as a long toast on the function screen, for use as a (String) callback.
 */
package com.melrivia.video.downloader.ui.activities.function

import android.widget.Toast

class ShowToastCallback(private val function: ActivityFunction) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(function, message, Toast.LENGTH_LONG).show()
    }
}
