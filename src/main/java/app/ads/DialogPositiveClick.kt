/*
 * Runs onPositive on any click, ignoring both the dialog and which button was pressed.
 */
package app.ads

import android.content.DialogInterface

class DialogPositiveClick(
    val onPositive: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onPositive()
    }
}
