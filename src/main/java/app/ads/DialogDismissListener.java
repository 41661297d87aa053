/*
 * Logs a dialog dismissal to Analytics, using an event name chosen by the type passed to the
 * constructor.
 */
package app.ads;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int dialogType;

    public DialogDismissListener(int i) {
        this.dialogType = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Type 0 logs download_complete_dialog; any other value, such as 1, logs task_dialog.
        if (this.dialogType == 0) {
            Analytics.logDismiss("download_complete_dialog");
        } else {
            Analytics.logDismiss("task_dialog");
        }
    }
}
