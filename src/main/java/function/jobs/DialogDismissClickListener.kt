/*
 * Cancels the given dialog on click. The action code is checked, but every value, zero or not,
 * reaches the same cancel call.
 */
package function.jobs

import android.view.View

class DialogDismissClickListener(
    val dialog: androidx.appcompat.app.AlertDialog,
    val action: Int
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.cancel()
            }

            else -> {
                dialog.cancel()
            }
        }
    }

}
