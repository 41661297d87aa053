package app.ads;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int dialogType;

    /**
     * dialogType 0 means the download-complete dialog; any other value is logged as the task
     * dialog.
     */
    public DialogDismissListener(int i) {
        this.dialogType = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.dialogType;
        // Any nonzero value, including an unexpected one, falls through to "task_dialog".
        if (i == 0) {
            Analytics.INSTANCE.getClass();
            Analytics.logDismiss("download_complete_dialog");
        } else {
            Analytics.INSTANCE.getClass();
            Analytics.logDismiss("task_dialog");
        }
    }
}
