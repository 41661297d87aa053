package app.size

data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        /**
         * One shared instance with both dimensions set to Original.
         */
        @JvmField
        val ORIGINAL = Size(Dimension.Original, Dimension.Original)
    }
}
