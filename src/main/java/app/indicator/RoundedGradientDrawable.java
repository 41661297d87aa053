/*
 * A final GradientDrawable subclass that adds no members, so it behaves like its parent.
 */
package app.indicator;

import android.graphics.drawable.GradientDrawable;

public final class RoundedGradientDrawable extends GradientDrawable {

}
