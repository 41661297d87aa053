package app.ads;

import android.content.DialogInterface;

public final class PausedDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // getClass() only touches the singleton; the call that does the work is static.
        Analytics.INSTANCE.getClass();
        Analytics.logDismiss("paused_dialog");
    }
}
