package com.melrivia.video.downloader.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

/**
 * The onboarding screen. Its button marks onboarding as shown ("isShownOnboard") and closes it;
 * with the extra "is_need_open_activity_main" it opens the main screen first, otherwise the main
 * screen that started it for a result gets RESULT_OK.
 */
class ActivityOnboard : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboard)
        // The flag is written before the main screen opens, so that screen already sees onboarding
        // as done.
        findViewById<View>(R.id.bt_onboard_continue)!!.setOnClickListener {
            getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isShownOnboard", true).apply()
            if (intent.getBooleanExtra("is_need_open_activity_main", false)) {
                startActivity(Intent(this, ActivityMainNew::class.java))
            }
            // RESULT_OK is set on both paths; with no caller waiting for a result it has no
            // effect.
            setResult(RESULT_OK)
            finish()
        }
    }
}
