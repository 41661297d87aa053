/*
 * On click, cancels the dialog and then passes true to buttonClick when choice is 0, or false for
 * any other choice.
 */
package app.ads

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogButtonClick(
    val dialog: AlertDialog,
    val buttonClick: (Boolean) -> Unit,
    val choice: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (choice) {
            0 -> dialog.cancel().also { buttonClick(true) }
            else -> dialog.cancel().also { buttonClick(false) }
        }
    }
}
