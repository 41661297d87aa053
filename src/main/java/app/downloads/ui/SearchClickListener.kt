/*
 * Handles two kinds of click by action code. Code 0 casts source to the main activity and meta to
 * a Ref.BooleanRef: it reads the search field, loads the input, reports the current tab URL to
 * Ads, and then sets the flag to false. Any other code casts source to an AlertDialog and meta to
 * a function, dismissing the dialog before calling the function. A caller passing other types gets
 * a ClassCastException.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.NoOpCallback
import io.appmetrica.analytics.AppMetrica
import app.ads.AdFlags
import app.ads.Ads
import app.ads.FileUtils
import kotlin.jvm.internal.Ref
import androidx.appcompat.app.AlertDialog
import java.io.Serializable

class SearchClickListener(
    private val source: Any?,
    private val action: Int,
    private val meta: Serializable?
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (source as ActivityMainNew).also { activity ->
                    AppMetrica.reportEvent("Main", mapOf("Main Screen" to "Search_btn"))
                    FileUtils.hideKeyboard(activity)
                    // The field's live Editable is held here rather than a copy, so clearing the
                    // field also empties pasted.
                    val pasted =
                        activity.binding.etSearch.text
                    if (pasted.isBlank()) {
                        // Every code-0 click ends by setting this flag to false, so this check
                        // passes at most once per time the flag is set true.
                        if ((meta as Ref.BooleanRef).element) {
                            AdFlags.isFlowFirstStart()
                        }

                        // Blank text is cleared before loading, so loadInput receives an empty
                        // string; for example, "   " becomes "".
                        activity.binding.etSearch.text.clear()
                        activity.loadInput(null, activity.binding.etSearch.text.toString())
                        activity.currentBrowserTab().url?.let {
                            Ads.onUrlOpened(
                                it,
                                activity,
                                NoOpCallback()
                            )
                        }

                    } else {
                        // The text is read for loadInput first and cleared only after onUrlOpened,
                        // so the typed text reaches loadInput intact.
                        activity.loadInput(null, activity.binding.etSearch.text.toString())
                        // The URL is read after loadInput, and onUrlOpened is skipped when the URL
                        // is null.
                        activity.currentBrowserTab().url?.let {
                            Ads.onUrlOpened(
                                it,
                                activity,
                                NoOpCallback()
                            )
                        }
                        activity.binding.etSearch.text.clear()
                    }
                    (meta as Ref.BooleanRef).element = false
                }
            }

            else -> {
                (source as AlertDialog).also { dialog ->
                    dialog.dismiss()
                    (meta as () -> Unit).invoke()
                }
            }
        }
    }

}
