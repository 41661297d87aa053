/*
 * Creates a ShortcutInfo builder for the given context with the fixed shortcut id appshortcut_123.
 */
package app.ads;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderFactory {
    public static ShortcutInfo.Builder createBuilder(Context context) {
        return new ShortcutInfo.Builder(context, "appshortcut_123");
    }
}
