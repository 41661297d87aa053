/*
 * Loads a Typeface by passing family, weight, style and synthesis to the resolver, with style and
 * synthesis unwrapped to their raw values first.
 */
package app.typeface

import android.graphics.Typeface

import font.FontFamily
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import font.TypefaceResult

class FontTypefaceLoader(
    val fontFamilyResolver: FontFamilyResolver
) : (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface{
    override fun invoke(
        fontFamily: FontFamily?,
        fontWeight: FontWeight,
        fontStyle: FontStyle,
        fontSynthesis: FontSynthesis
    ): Typeface {
        val style = fontStyle.value
        val synthesis = fontSynthesis.value
        val result = fontFamilyResolver.resolver.resolve(fontFamily, fontWeight, style, synthesis)
        // A result that is not Immutable gets a new DependencyFactory node, which links to the
        // previous resultCache head and becomes the new head; the typeface returned is the value
        // read when the node is built.
        return if (result !is TypefaceResult.Immutable) {
            // Results that may still change are chained onto the resolver's cache
            val cache = DependencyFactory(result, fontFamilyResolver.resultCache)
            fontFamilyResolver.resultCache = cache
            cache.cacheProvider as Typeface
        } else {
            result.value as Typeface
        }
    }
}
