/*
 * Walks character codes from first toward last by step, ending once last is reached exactly.
 */
package ranges

import java.util.NoSuchElementException

class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val end = last.code

    /**
     * Starts empty when step points away from last, e.g. step 1 from 'b' to 'a'.
     */
    private var finished = if (step > 0) first > last else first < last

    private var next = if (!finished) first.code else end

    override fun hasNext(): Boolean = !finished

    override fun nextChar(): Char {
        val value = next.toChar()
        // Hitting end finishes iteration; another call then throws.
        if (next == end) {
            if (finished)
                throw NoSuchElementException()
            finished = true
        } else {
            next += step
        }
        return value
    }
}
