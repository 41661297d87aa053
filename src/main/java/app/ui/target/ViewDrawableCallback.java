/*
 * Extends DrawableCallback with access to a typed View, which may be null.
 */
package app.ui.target;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface ViewDrawableCallback<T extends View> extends DrawableCallback {
    @Nullable
    T getView();
}
