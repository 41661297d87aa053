package app.download2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks up and creates channels, and registers the billing receiver.
 */
public final class AvailabilityChannelHelper {

    @Nullable
    public static NotificationChannel getProcessChannel(@NotNull NotificationManager manager) {
        return manager.getNotificationChannel("ProcessWorker");
    }

    /**
     * Called before a channel is built. Channels need API 26, which the callers check; nothing else
     * has to be prepared.
     */
    public static void ensureAvailable() {
    }

    public static void prepare() {
        ensureAvailable();
    }

    /**
     * The channel of the download progress notifications, not yet registered: the caller sets it up
     * and passes it to NotificationManager.createNotificationChannel.
     */
    @NotNull
    public static NotificationChannel getProcessChannel() {
        return new NotificationChannel("ProcessWorker", "Download", NotificationManager.IMPORTANCE_LOW);
    }

    @NotNull
    public static NotificationChannel createAvailabilityChannel(@NotNull String name) {
        // High importance lets this channel's notifications appear as heads-up alerts.
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void registerBillingReceiver(@NotNull Context context, @NotNull BroadcastReceiver receiver, @NotNull IntentFilter filter, int flags) {
        // Only senders holding this permission can reach the receiver, and no handler is given, so
        // it runs on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

}
