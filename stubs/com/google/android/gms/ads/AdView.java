// Stand-in for the Google Mobile Ads SDK (AdView): a loaded banner is a plain TextView
// labelled "Ad", of the ad size; load results reach the AdListener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // The size can be set again here; the SDK throws IllegalStateException on a second set.
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Null until a load has succeeded. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        // This loads without a size or unit id; the SDK throws IllegalStateException then.
        AdsStandIn.post(() -> {
            if (destroyed) return;
            if (AdsStandIn.failLoads) {
                if (adListener != null) adListener.onAdFailedToLoad(AdsStandIn.loadError());
                return;
            }
            showPlaceholder();
            responseInfo = new ResponseInfo();
            if (adListener != null) adListener.onAdLoaded();
            AdsStandIn.reportPaid(onPaidEventListener);
        });
    }

    private void showPlaceholder() {
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.widthDp * density);
        int height = adSize == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (adSize.heightDp * density);
        label.setOnClickListener(v -> {
            if (adListener != null) adListener.onAdClicked();
        });
        removeAllViews();
        addView(label, new LayoutParams(width, height));
    }

    /** The stand-in does not refresh banners, so there is nothing to pause. */
    public void pause() {}

    public void resume() {}

    /** Drops the placeholder; a load still pending is not delivered. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
