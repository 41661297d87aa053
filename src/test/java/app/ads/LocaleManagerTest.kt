/*
 * Checks that LocaleManager starts in English, that tapping a row of LanguageAdapter reaches its
 * callback (which saves the code here), and that getSavedLanguage then returns the matching
 * LocaleItem. The RecyclerView becomes the activity's content and the looper is idled so the rows
 * are laid out before one is found by its title.
 */
package app.ads

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocaleManagerTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun theLanguageChosenInTheListIsSavedAndApplied() {
        assertEquals("en", LocaleManager.getSavedLanguage(activity).langCode)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The adapter only reports the chosen item; saving is done by the callback passed here.
        list.adapter = LocaleManager.LanguageAdapter(list, LocaleManager.getSavedLanguage(activity)) {
            LocaleManager.saveLanguage(activity, it.langCode)
        }
        activity.setContentView(list)
        // Idling runs the layout pass that creates the row views.
        shadowOf(Looper.getMainLooper()).idle()
        val german = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<android.widget.TextView>(R.id.tv_title)!!.text == "Deutsch" }
        german.performClick()

        assertEquals(LocaleItem("Deutsch", "de"), LocaleManager.getSavedLanguage(activity))
        // A saved code that is not in the list reads as English.
        LocaleManager.saveLanguage(activity, "ru")
        assertEquals("en", LocaleManager.getSavedLanguage(activity).langCode)
    }
}
