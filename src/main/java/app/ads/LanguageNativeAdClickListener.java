/*
 * Click listener that records a native ad click on the language screen through Analytics.
 */
package app.ads;

import android.view.View;

public final class LanguageNativeAdClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Analytics.logEvent("Language Screen", "NativeAd_Click", "Main");
    }
}
