/*
 * Shows an overlay while a field has focus and hides it when focus is lost. Action 0 casts the
 * owner to ActivityFunction and toggles its link overlay. Any other action casts it to
 * ActivityMainNew and toggles its search overlay, so an owner that does not match the action code
 * makes the cast throw.
 */
package function.jobs

import android.view.View
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class FunctionFocusChangeListener(val owner: ActivityHost, val action: Int) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (action) {
            0 -> {
                val activity = owner as ActivityFunction
                activity.binding.vLinkOverlay.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }

            else -> {
                val activity = owner as ActivityMainNew
                activity.binding.searchOverlay.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }

    }

}
