// Stand-in for Google Mobile Ads' VideoController (play-services-ads-lite): only its video
// lifecycle callbacks type.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * Only onVideoStart is kept; the SDK class also has onVideoPlay, onVideoPause, onVideoEnd and
     * onVideoMute.
     */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }
    }
}
