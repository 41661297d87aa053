package analytics

/**
 * A listener told of playback notices without details: the listener type of the else branches of
 * the callbacks2 adapters' ListenerSet events.
 */
interface AnalyticsCallbacks {
    fun onRenderNotice()

    fun onLoadNotice()

    fun onStateNotice()

    fun onPlaybackNotice()
}
