package values

/** An integer state value. */
data class StateValue(val value: Int)
