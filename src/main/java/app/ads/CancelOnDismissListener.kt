/*
 * Forwards every dismissal of the dialog, cancel included, to onCancel.
 */
package app.ads

import android.content.DialogInterface

internal class CancelOnDismissListener(private val onCancel: () -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        onCancel()
    }
}
