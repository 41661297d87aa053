package patterns

import android.util.Patterns
import java.util.regex.Pattern

/**
 * What the search field takes for an address to open as it is, rather than a query to search for.
 */
object UrlPattern {
    /**
     * WEB_URL also matches bare domains without a scheme, such as example.com.
     */
    @JvmField
    val PATTERN: Pattern = Patterns.WEB_URL
}
