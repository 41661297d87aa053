package app.text

/**
 * Collapses runs of whitespace into one space and trims the ends.
 */
fun normalizeTitle(title: String): String = title.replace(Regex("\\s+"), " ").trim()
