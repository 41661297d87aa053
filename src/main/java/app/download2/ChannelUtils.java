/*
 * Static wrappers that each forward a single call to a framework object: building and adjusting
 * notification channels, clipping a canvas, releasing audio focus and setting text justification.
 * None keeps state, so they can be called in any order; the one shared piece is
 * setDownloadDescription, which applyDefaults and configure both call.
 */
package app.download2;

import android.app.NotificationChannel;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.StaticLayout;

import org.jetbrains.annotations.NotNull;

public final class ChannelUtils {

    @NotNull
    public static NotificationChannel createChannel(@NotNull String id, @NotNull String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void disableBadge(@NotNull NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void clipOutRect(@NotNull Canvas canvas, @NotNull RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void abandonFocusRequest(@NotNull AudioManager manager, @NotNull AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static void setJustificationMode(@NotNull StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    /**
     * Changing this string changes the description set by applyDefaults and configure too, since
     * both only delegate here.
     */
    public static void setDownloadDescription(@NotNull NotificationChannel channel) {
        channel.setDescription("downloadProcessWorker");
    }

    public static void applyDefaults(@NotNull NotificationChannel channel) {
        setDownloadDescription(channel);
    }

    public static void configure(@NotNull NotificationChannel channel) {
        setDownloadDescription(channel);
    }

}
