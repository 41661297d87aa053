/*
 * Two static one-line wrappers over framework calls: one starts an audio focus request builder
 * from an existing request, the other sets a job builder's battery-not-low requirement.
 */
package app.download2;

import android.app.job.JobInfo;
import android.media.AudioFocusRequest;

import org.jetbrains.annotations.NotNull;

public final class AudioFocusHelper {

    @NotNull
    public static AudioFocusRequest.Builder copyFocusRequest(@NotNull AudioFocusRequest request) {
        return new AudioFocusRequest.Builder(request);
    }

    public static void setBatteryNotLowRequirement(@NotNull JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

}
