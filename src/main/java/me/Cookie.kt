package me

/**
 * One browser cookie, as read from the WebView's cookie database, for the cookie file that yt-dlp
 * reads.
 */
data class Cookie(
    val host: String,
    val name: String,
    val value: String,
    val path: String,
    val expiresUTC: Long,
    val isSecure: Boolean,
) {
    /**
     * One line of a Netscape cookie file: domain, include-subdomains flag, path, secure flag,
     * expiry in Unix seconds, name and value, separated by tabs. Chromium stores the expiry in
     * microseconds since 1601-01-01 (0 for a session cookie).
     */
    fun toNetscapeString(): String {
        // Microseconds become seconds, minus the 11644473600 s from 1601 to 1970:
        // 13000000000000000 gives 1355526400.
        val expires = if (expiresUTC <= 0L) 0L else expiresUTC / 1_000_000L - 11_644_473_600L
        val subdomains = if (host.startsWith(".")) "TRUE" else "FALSE"
        val secure = if (isSecure) "TRUE" else "FALSE"
        // An expiry before the Unix epoch is written as 0, the session value.
        return listOf(host, subdomains, path, secure, expires.coerceAtLeast(0L), name, value).joinToString("\t")
    }
}
