package com.melrivia.video.downloader.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melrivia.video.downloader.R

/**
 * The onboarding screen of the link screen (ActivityFunction): its button closes it and returns
 * there.
 */
class ActivityOnboardFunction : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboard)
        // Unlike ActivityOnboard, no flag is saved and no result is set; the button only closes
        // the screen.
        findViewById<View>(R.id.bt_onboard_continue)!!.setOnClickListener { finish() }
    }
}
