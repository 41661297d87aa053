package mappers

import app.download3.EntityDownloads

/**
 * The downloads row as the rest of the app handles it, and back; both sides are EntityDownloads,
 * so each is a copy of the row.
 */
fun EntityDownloads.toModel(): EntityDownloads = copy()

/**
 * copy() is shallow: a new row instance with the same field values.
 */
fun EntityDownloads.toEntity(): EntityDownloads = copy()
