// Stand-in for an unidentified obfuscated class (p3.b_2, most likely Media3 HLS's
// DefaultHlsPlaylistTracker, whose module media3-exoplayer-hls is not on the classpath): its inner
// b_3 (most likely a media playlist bundle) has a pending-load flag (i) and a load step (d), which
// only records the URI here.
package p3;

import android.net.Uri;

public class b_2 {
    public static class b_3 {
        public boolean i;
        public Uri lastLoaded;

        public void d(Uri uri) {
            lastLoaded = uri;
        }
    }
}
