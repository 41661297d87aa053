/*
 * Static one-call wrappers over framework APIs: three factories for notification channels with
 * fixed ids, a description setter that applyDefaults delegates to, receiver registration with
 * flags, pinned-shortcut requests and a configuration color-mode setter. The factories only build
 * channel objects; nothing here registers a channel with NotificationManager, so the caller has to
 * do that.
 */
package app.download2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;

import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {

    @NotNull
    public static NotificationChannel createFcmChannel() {
        return new NotificationChannel("FCM_notification", "FCM_notification", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Importance comes from the caller, unlike the other two factories, which use
     * IMPORTANCE_DEFAULT.
     */
    @NotNull
    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    @NotNull
    public static NotificationChannel createFallbackChannel(@NotNull String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The description string equals the channel id used for the process channel in
     * AvailabilityChannelHelper.
     */
    public static void setWorkerDescription(@NotNull NotificationChannel channel) {
        channel.setDescription("ProcessWorker");
    }

    public static void applyDefaults(@NotNull NotificationChannel channel) {
        setWorkerDescription(channel);
    }

    public static void registerActionReceiver(@NotNull Context context, @NotNull BroadcastReceiver receiver, @NotNull IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    /**
     * The IntentSender, if given, is sent once the user confirms pinning.
     */
    public static void requestPinShortcut(@NotNull ShortcutManager manager, @NotNull ShortcutInfo shortcutInfo, @NotNull IntentSender sender) {
        manager.requestPinShortcut(shortcutInfo, sender);
    }

    public static void setColorMode(@NotNull Configuration configuration, int colorMode) {
        // Writes the public field directly, with no check of the value's range.
        configuration.colorMode = colorMode;
    }

}
