/*
 * Cancels the dialog on any click; which picks between branches that behave the same.
 */
package app.ads

import android.app.Dialog
import android.view.View

internal class DialogDismissClickListener(private val dialog: Dialog, private val which :Int) :View.OnClickListener  {
    override fun onClick(view: View?) {
        when(which) {
            0 -> dialog.cancel()
            else -> dialog.cancel()
        }
    }
}
