package app.ads;

import android.content.DialogInterface;

public final class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // getClass() only makes sure the singleton is loaded; logDismiss is static.
        Analytics.INSTANCE.getClass();
        Analytics.logDismiss("download_dialog");
    }
}
