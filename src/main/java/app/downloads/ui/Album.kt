/*
 * Pairs a title with a mutable list of files grouped under it.
 */
package app.downloads.ui

import java.io.File

data class Album(
    val title: String,
    val files: MutableList<File>
)
