// Stand-in for an unidentified Media3 listener type: app.ads.MultiCallback (one object serving
// several small callbacks) delivers two events without arguments to it through a ListenerSet
// (likely Player.Listener's onRenderedFirstFrame and the onSeekProcessed of older Media3 releases;
// which is which is unclear).
package analytics;

public interface PlaybackListener {
    void onPrimaryEvent();

    void onSecondaryEvent();
}
