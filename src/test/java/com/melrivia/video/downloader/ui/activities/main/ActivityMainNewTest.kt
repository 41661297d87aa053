package com.melrivia.video.downloader.ui.activities.main

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityMainNewTest {
    @Test
    fun starts() {
        val activity = Robolectric.buildActivity(ActivityMainNew::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
