/*
 * Builds Coil cache keys from request data: the URI string, plus the night-mode bits for
 * android.resource URIs, so light and dark variants of a resource are cached apart.
 */
package app.image

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriCacheKeyGenerator : Keyer<Any> {
    override fun key(data: Any, options: Options): String {
        var string: String
        with(data as Uri) { string = toString() }

        if ((data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            val config = options.context.resources.configuration
            val nightMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // For example, in dark mode this appends -32, and in light mode -16.
            string += ("-$nightMode")
        }

        return string
    }
}
