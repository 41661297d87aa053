package app.ads;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    /**
     * FLAG_IMMUTABLE on API 23 and above, FLAG_UPDATE_CURRENT below; the immutable flag does not
     * exist before API 23.
     */
    public static final int PENDING_INTENT_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

    /** PENDING_INTENT_FLAGS under the name App reads it by. */
    public static final int flags = PENDING_INTENT_FLAGS;
}
