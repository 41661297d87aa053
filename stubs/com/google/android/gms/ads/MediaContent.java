// Stand-in for the Google Mobile Ads SDK (MediaContent): a native ad's media. The placeholder
// ad has none.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
