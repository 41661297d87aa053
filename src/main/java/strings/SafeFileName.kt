package strings

import files.FileNames

/** A safe file name from a title that may be missing; null gives an empty name. */
fun String?.toSafeFileName(): String = FileNames.sanitize(this ?: "")
