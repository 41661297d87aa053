/*
 * Orders HLS formats by resolution from highest to lowest, so 1080 comes before 720.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.instagram.M3u8HlsFormat

class QualityDescendingComparator
    : Comparator<M3u8HlsFormat> {
    // The arguments are swapped in compareValues to reverse the order; a null resolution ranks
    // below any number, so it lands last.
    override fun compare(
        a: M3u8HlsFormat,
        b: M3u8HlsFormat
    ) =
        compareValues(
            b.resolution,
            a.resolution
        )
}
