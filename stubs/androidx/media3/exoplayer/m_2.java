// Stand-in for an unidentified obfuscated Media3 class (as the app's merged runnables name it,
// androidx.media3.exoplayer.m_2, most likely MediaSourceList): the real library has no class of this
// name. Its inner a_2 (most likely the forwarding event listener) reaches the outer instance, whose
// event listener h takes DRM events by window index and period; it does nothing here.
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.source.MediaSource;

public class m_2 {
    public final Listener h = new Listener();

    public static class Listener {
        public void h0(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        public void R(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        public void n0(@androidx.annotation.Nullable Object windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }
    }

    public static class a_2 {
        public final m_2 this$0;

        public a_2(m_2 outer) {
            this.this$0 = outer;
        }
    }
}
