/*
 * Handles taps for two cases chosen by kind. When kind is 0, it forwards the tapped explore item
 * to its grid adapter's callback and logs the site tap. Otherwise, it runs the supplied action,
 * reports the tap to AppMetrica and cancels the supplied dialog.
 */
package explore

import android.app.Dialog
import android.view.View
import io.appmetrica.analytics.AppMetrica

class ExploreClickListener(private val target: Any, private val kind: Int, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 is what ExploreGridAdapter passes, with itself as target and the bound
                // item as payload.
                val adapter = target as ExploreFragment.ExplorePagerAdapter.ExploreGridAdapter
                val item = payload as ExploreScreenModel
                adapter.onPageClick.invoke(item)
                unnamed.Analytics.reportEvent("Main Screen",item.name + "_Site_btn", "Main")
            }
            else -> {
                // Any kind other than 0 expects a no-argument lambda as target and an AppCompat
                // AlertDialog as payload; other types fail these casts at click time.
                val onInstagram = target as () -> Unit
                val dialog: Dialog = payload as androidx.appcompat.app.AlertDialog
                onInstagram.invoke()
                val map = HashMap<String, Any>()
                map["Browse Screen"] = "YT_PopUp_IG_Click"
                AppMetrica.reportEvent("Main", map)
                // The dialog is cancelled only after the action and the event report have run.
                dialog.cancel()
            }
        }
    }
}
