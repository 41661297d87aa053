/*
 * Callback contract for drawable updates: a start with an optional placeholder, an end with an
 * optional resource, and changes in between.
 */
package app.ui.target;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

public interface DrawableCallback {
    void onStart(@Nullable Drawable placeholder);

    void onEnd(@Nullable Drawable resource);

    void onChanged(Drawable drawable);
}
