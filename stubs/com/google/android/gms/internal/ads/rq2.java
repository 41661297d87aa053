// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a video track candidate for selection.
package com.google.android.gms.internal.ads;

public class rq2 {
    public final int rendererIndex;
    public final m30 group;
    public final int trackIndex;
    public final jq2 params;
    public final int support;
    public final boolean withinViewport;

    public rq2(int rendererIndex, m30 group, int trackIndex, jq2 params, int support, boolean withinViewport) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.params = params;
        this.support = support;
        this.withinViewport = withinViewport;
    }
}
