package app.main

/**
 * Pages where the tab looks for no video (YouTube), and the URLs of those sites' own media.
 */
object UrlValidator {

    private val RESTRICTED_HOSTS = setOf("youtube.com", "youtu.be", "youtube-nocookie.com")

    private val RESTRICTED_MEDIA_HOSTS = setOf("googlevideo.com", "ytimg.com")

    fun isRestricted(url: String?): Boolean = matches(url, RESTRICTED_HOSTS)

    /**
     * Media URLs are the restricted pages themselves plus those sites' video and image hosts.
     */
    fun isMediaUrl(url: String?): Boolean = isRestricted(url) || matches(url, RESTRICTED_MEDIA_HOSTS)

    private fun matches(url: String?, hosts: Set<String>): Boolean {
        val host = AdBlocker.hostOf(url) ?: return false
        return hosts.any { host == it || host.endsWith(".$it") }
    }
}
