package app.ads

import android.view.View
import androidx.appcompat.app.b_2

/**
 * Mirror of DialogButtonClick: choice 0 reports false, any other value reports true.
 */
class DialogButtonClickInverse(
    val dialog: b_2,
    val buttonClick: (Boolean) -> Unit,
    val choice: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (choice) {
            0 -> dialog.cancel().also { buttonClick(false) }
            else -> dialog.cancel().also { buttonClick(true) }
        }
    }
}
