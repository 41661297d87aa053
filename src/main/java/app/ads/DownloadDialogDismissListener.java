/*
 * On every dialog dismissal, logs the download_dialog event through Analytics.logDismiss.
 */
package app.ads;

import android.content.DialogInterface;

public final class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Analytics.logDismiss("download_dialog");
    }
}
