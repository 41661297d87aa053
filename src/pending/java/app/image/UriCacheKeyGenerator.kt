package app.image

import a7.m_2
import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

class UriCacheKeyGenerator : CacheKeyGenerator {
    override fun getCacheKey(data: Any, options: m_2): String {
        var string: String
        with(data as Uri) { string = toString() }

        // Android resource URIs may resolve differently per night mode, so it is appended; for
        // example night mode yields "uri-32", using UI_MODE_NIGHT_YES.
        if ((data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            val config = options.a.resources.configuration
            val nightMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
            string += ("-$nightMode")
        }

        return string
    }
}
