/*
 * Pins the Kotlin standard library's range helpers to exact results: clamping with coerceIn,
 * until, reversed and step on IntRange, and CharRange iteration, membership, equality, hashing and
 * text, including empty ranges and bad arguments.
 */
package ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {
    @Test
    fun rangeHelpersFollowTheStdlibRules() {
        assertEquals(3, 5.coerceIn(1, 3))
        assertEquals(1, 0.coerceIn(1, 3))
        assertEquals(2, 2.coerceIn(1, 3))
        assertEquals(4, 2.coerceIn(4, 4))
        assertEquals(10L, 11L.coerceIn(0L, 10L))
        assertEquals(0.5f, 0.5f.coerceIn(0f, 1f))
        // NaN fails every comparison, so it comes back unchanged.
        assertTrue(Double.NaN.coerceIn(0.0, 1.0).isNaN())
        // A minimum above the maximum throws rather than picking a bound.
        assertThrows(IllegalArgumentException::class.java) { 1.coerceIn(3, 2) }
        assertThrows(IllegalArgumentException::class.java) { 1.0.coerceIn(3.0, 2.0) }

        assertEquals(3..4, 3 until 5)
        assertTrue((5 until 5).isEmpty())
        // until with Int.MIN_VALUE as its end gives the empty range instead of wrapping end minus
        // one around to Int.MAX_VALUE.
        assertEquals(IntRange.EMPTY, 0 until Int.MIN_VALUE)

        assertEquals(listOf(4, 3, 2, 1), (1..4).reversed().toList())
        assertTrue(IntRange(5, 1).reversed().isEmpty())

        assertEquals(listOf(1, 4, 7, 10), (1..10 step 3).toList())
        // A step longer than the range keeps only the first element.
        assertEquals(listOf(1), (1..2 step 5).toList())
        assertTrue((IntRange(5, 1) step 2).isEmpty())
        // The step must be positive; a negative or zero step throws.
        assertThrows(IllegalArgumentException::class.java) { 1..10 step -2 }
        assertThrows(IllegalArgumentException::class.java) { 1..10 step 0 }
    }

    @Test
    fun charRangeIteratesComparesAndPrintsItsBounds() {
        assertEquals(listOf('a', 'b', 'c'), CharRange('a', 'c').toList())
        assertEquals(listOf('a'), CharRange('a', 'a').toList())
        assertTrue(CharRange('c', 'a').isEmpty())
        assertEquals(emptyList<Char>(), CharRange('c', 'a').toList())
        assertThrows(NoSuchElementException::class.java) { CharRange('c', 'a').iterator().nextChar() }
        val iterator = CharRange('a', 'b').iterator()
        iterator.nextChar(); iterator.nextChar()
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.nextChar() }

        assertTrue('b' in CharRange('a', 'c'))
        assertFalse('d' in CharRange('a', 'c'))
        assertEquals(CharRange('a', 'c'), CharRange('a', 'c'))
        assertFalse(CharRange('a', 'c') == CharRange('a', 'd'))
        // Any two empty ranges are equal, whatever their bounds.
        assertEquals(CharRange('z', 'a'), CharRange('b', 'a'))
        // Hash is 31 times the first char plus the last: 31*97+99 = 3106.
        assertEquals(3106, CharRange('a', 'c').hashCode())
        // Every empty CharRange hashes to -1.
        assertEquals(-1, CharRange('z', 'a').hashCode())
        assertEquals("a..c", CharRange('a', 'c').toString())
    }
}
