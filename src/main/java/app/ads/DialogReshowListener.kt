/*
 * Shows the held dialog each time the dialog this listener is attached to is dismissed.
 */
package app.ads

import android.app.Dialog
import android.content.DialogInterface

class DialogReshowListener(val dialog: Dialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        dialog.show()
    }
}
