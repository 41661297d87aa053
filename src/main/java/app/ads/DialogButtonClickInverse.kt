/*
 * On click, cancels the dialog and then passes false when choice is 0, or true otherwise. This is
 * the reverse of DialogButtonClick.
 */
package app.ads

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogButtonClickInverse(
    val dialog: AlertDialog,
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
