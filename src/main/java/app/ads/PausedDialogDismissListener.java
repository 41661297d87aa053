/*
 * Dialog dismiss listener that logs each dismissal to Analytics as paused_dialog.
 */
package app.ads;

import android.content.DialogInterface;

public final class PausedDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Analytics.logDismiss("paused_dialog");
    }
}
