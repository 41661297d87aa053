/*
 * Dialog dismiss listener that reports each dismissal to Analytics under the name download_dialog.
 */
package app.ads;

import android.content.DialogInterface;

public final class DownloadDialogDismissHandler implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Analytics.logDismiss("download_dialog");
    }
}
