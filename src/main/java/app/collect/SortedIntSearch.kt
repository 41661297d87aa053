/*
 * Shared empty arrays, and a binary search over the first size ints of an ascending array that
 * returns the hit index or the complement of the insertion point.
 */
package app.collect

object SortedIntSearch {
    val EMPTY_INTS: IntArray = IntArray(0)
    val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)

    fun binarySearch(size: Int, value: Int, array: IntArray): Int {
        var left = 0
        var right = size - 1

        while (left <= right) {
            // ushr keeps the midpoint non-negative even if left + right overflows.
            val mid = (left + right) ushr 1

            when {
                array[mid] < value -> left = mid + 1
                array[mid] == value -> return mid
                else -> right = mid - 1
            }
        }
        // Not found: the complement of the insertion point
        return left.inv()
    }
}
