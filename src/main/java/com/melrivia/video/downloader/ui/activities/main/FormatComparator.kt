package com.melrivia.video.downloader.ui.activities.main

import app.instagram.DetectedFormat

/**
 * Orders a parsed page's formats from the highest resolution down, as QualityDescendingComparator
 * does for HLS variants; formats without a resolution come last.
 */
class FormatComparator : Comparator<DetectedFormat> {
    /**
     * Comparing b to a gives descending order. compareValues puts null first, so when reversed,
     * formats without a resolution come last.
     */
    override fun compare(a: DetectedFormat, b: DetectedFormat) =
        compareValues(b.resolution, a.resolution)
}
