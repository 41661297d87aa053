/*
 * Dialog cancel listener; onCancel only reads the shared Api.thumbnailCache map into a local.
 */
package app.ads;

import android.content.DialogInterface;

import java.util.LinkedHashMap;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LinkedHashMap registry = Api.thumbnailCache;
    }
}
