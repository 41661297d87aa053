/*
 * Static helpers for the download notification channel: looking it up by id, turning off its
 * vibration, and registering a non-exported receiver.
 */
package app.download2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadChannelHelper {

    @Nullable
    public static NotificationChannel getDownloadChannel(@NotNull NotificationManager manager) {
        return manager.getNotificationChannel("downloadProcessWorker");
    }

    @Nullable
    public static Intent registerNotExportedReceiver(@NotNull Context context, @NotNull IntentFilter filter) {
        // With a null receiver nothing is registered; the call returns the current sticky Intent
        // matching the filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void disableVibration(@NotNull NotificationChannel channel) {
        channel.enableVibration(false);
    }

}
