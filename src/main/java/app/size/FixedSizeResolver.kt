package app.size

import coil.size.Size
import coil.size.SizeResolver

/** A [SizeResolver] that always returns the same size. */
data class FixedSizeResolver(private val size: Size) : SizeResolver {

    /**
     * Returns the constructor's size at once, without measuring anything.
     */
    override suspend fun size() = size
}
