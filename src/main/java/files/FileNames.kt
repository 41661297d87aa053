package files

/** File names made safe for the downloads folder. */
object FileNames {

    /**
     * Matches \ / : * ? " < > | and CR, LF and tab; each match becomes one "_".
     */
    private val forbidden = Regex("[\\\\/:*?\"<>|\\r\\n\\t]")

    /** Replaces the characters a file name may not hold with "_" and trims the ends. */
    fun sanitize(name: String): String = name.replace(forbidden, "_").trim()
}
