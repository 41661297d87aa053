package app.typeface

import font.FontFamily
import font.FontWeight
import font.TypefaceResult

/**
 * Resolves fonts to typefaces and keeps the chain of results that may still change (Compose
 * ui-text's font-family resolver; Compose is not on the classpath).
 */
class FontFamilyResolver(val resolver: Resolver) {
    /**
     * Starts null and is only set from outside this class.
     */
    var resultCache: DependencyFactory? = null

    /**
     * A fun interface, so the resolve step can be given as a lambda.
     */
    fun interface Resolver {
        fun resolve(fontFamily: FontFamily?, fontWeight: FontWeight, style: Int, synthesis: Int): TypefaceResult
    }
}
