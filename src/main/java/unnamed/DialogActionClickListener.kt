package unnamed

import android.app.Dialog
import android.view.View

/**
 * Close button of a dialog (kind 3): cancels it. The action is the one the dialog's dismiss
 * listener also runs, so it is not run a second time here.
 */
class DialogActionClickListener(
    private val dialog: Dialog,
    private val kind: Int,
    private val action: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // cancel() also fires the dismiss listener, which runs the action exactly once.
        dialog.cancel()
    }
}
