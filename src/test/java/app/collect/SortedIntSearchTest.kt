/*
 * Checks SortedIntSearch.binarySearch, which returns a match's index or the bitwise complement of
 * the insertion point and looks only at the first size entries. Also checks that IndexedArrayMap
 * behaves as an empty map in lookups, equality, hashing and string form.
 */
package app.collect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SortedIntSearchTest {
    @Test
    fun binarySearchFindsAnIndexOrTheComplementOfTheInsertionPoint() {
        val sorted = intArrayOf(2, 4, 6, 8, 99)
        assertEquals(0, SortedIntSearch.binarySearch(4, 2, sorted))
        assertEquals(3, SortedIntSearch.binarySearch(4, 8, sorted))
        // 1 would be inserted at 0, so the result is 0.inv(), which is -1.
        assertEquals(0.inv(), SortedIntSearch.binarySearch(4, 1, sorted))
        // 5 falls between 4 and 6, so the insertion point is 2.
        assertEquals(2.inv(), SortedIntSearch.binarySearch(4, 5, sorted))
        // Only the first size entries count: 99 lies past them.
        assertEquals(4.inv(), SortedIntSearch.binarySearch(4, 99, sorted))
        // Size 0 gives insertion point 0, whatever the array.
        assertEquals(0.inv(), SortedIntSearch.binarySearch(0, 2, SortedIntSearch.EMPTY_INTS))
    }

    @Test
    fun indexedArrayMapBehavesAsAnEmptyMap() {
        // The copied fragment has no way to add entries, so every instance is empty.
        val map = IndexedArrayMap<String, Int>(8)
        assertNull(map.get("a"))
        assertNull(map.get(null))
        // indexOfKey takes the key's hash along with the key and returns -1 when the key is
        // absent.
        assertEquals(-1, map.indexOfKey("a".hashCode(), "a"))
        assertEquals(-1, map.indexOfNull())
        // Both maps are empty, so they are equal despite different type arguments and capacity.
        assertEquals(IndexedArrayMap<Any, Any>(), map)
        assertEquals(true, map.equals(emptyMap<String, Int>()))
        assertFalse(map.equals(mapOf("a" to 1)))
        assertFalse(map.equals(listOf<Any>()))
        assertEquals(0, map.hashCode())
        assertEquals("{}", map.toString())
    }
}
