package tabs

/** Two tab indicators kept on the same highlighted tab. */
class TabPanel(val indicators: Indicators) {
    /**
     * Index of the highlighted tab; starts on the first tab, index 0.
     */
    var highlighted: Int = 0

    class Indicators(val primary: Indicator, val secondary: Indicator)

    fun interface Indicator {
        fun setHighlighted(tab: Int)
    }
}
