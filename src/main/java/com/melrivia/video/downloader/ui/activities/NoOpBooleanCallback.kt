/*
 * Boolean callback that does nothing; the companion holds one shared instance.
 */
package com.melrivia.video.downloader.ui.activities

class NoOpBooleanCallback : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
    }

    companion object {
        val instance = NoOpBooleanCallback()
    }
}
