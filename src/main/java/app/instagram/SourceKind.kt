package app.instagram

/**
 * Sites whose video pages are read by the app's own parsers instead of the download API.
 */
sealed class SourceKind {
    /**
     * These are objects, so kinds compare by identity and carry no data.
     */
    object XVideosSource : SourceKind()
    object SexvidSource : SourceKind()
}
