package helpers

/**
 * Ad settings changed by remote config: the "less_ads" flag sets adLimit to 0 (App.startServices).
 * Until then there is no limit.
 */
object AdsSettings {
    /**
     * Volatile, so a write from App.startServices is seen on every thread's next read.
     */
    @Volatile
    var adLimit: Int = Int.MAX_VALUE
}
