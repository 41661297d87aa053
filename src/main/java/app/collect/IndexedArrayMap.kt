/*
 * Stores a map as two parallel arrays: hashes, kept in ascending order, and keyValues, which holds
 * the key of entry i at slot 2*i and its value at 2*i+1. A lookup binary-searches hashes through
 * SortedIntSearch, then scans the run of equal hashes in both directions to tell colliding keys
 * apart. Null keys are filed under hash 0. get, equals and hashCode all work from the entry index
 * these searches return, and equals also accepts any other Map of the same size.
 */
package app.collect

class IndexedArrayMap<K, V>(capacity: Int) {
    val hashes: IntArray = SortedIntSearch.EMPTY_INTS
    val keyValues: Array<Any?> = SortedIntSearch.EMPTY_OBJECTS
    val size: Int = 0

    constructor(): this(0)

    /**
     * A null key has no hashCode, so it goes through indexOfNull. A found index i reads the value
     * at slot 2*i+1: index 2 reads keyValues[5]. Any negative index yields null.
     */
    fun get(key: K?): V? {
        val index = if (key == null) {
            indexOfNull()
        } else {
            indexOfKey(key.hashCode(), key)
        }

        return when {
            index >= 0 -> keyValues[(index shl 1) + 1] as V?
            else -> null
        }
    }

    /**
     * Returns the entry index of key, or a negative number when the key is absent: -1 for an empty
     * map, otherwise the complement of an insertion point. The binary search lands on some entry
     * with this hash, not necessarily the first one, so equal-hash neighbours must be checked on
     * both sides.
     */
    fun indexOfKey(hash: Int, key: Any): Int {
        val n = this.size

        if (n == 0) {
            return -1
        }

        val index = SortedIntSearch.binarySearch(n, hash, this.hashes)

        // A negative search result is already the complement of where hash would go, so it is
        // returned unchanged.
        if (index < 0) {
            return index
        } else if (key == this.keyValues[index shl 1]) {
            return index
        }

        // Scans forward over the run of equal hashes, so end finishes one slot past the last
        // colliding entry.
        var end = index + 1

        while (end < n && this.hashes[end] == hash) {
            if (key == this.keyValues[end shl 1]) {
                return end
            }
            end++
        }

        // Then scans backward until the hash changes. This loop does not move end.
        for (i in index - 1 downTo 0) {
            if (this.hashes[i] != hash) {
                break
            }
            if (key == this.keyValues[i shl 1]) {
                return i
            }
        }

        // The hash is present but the key is not, so the complement of end places a new entry
        // after the whole run. With hashes [3,5,5,7] and an unmatched key of hash 5, the search
        // hits 1, end stops at 3, and the result is -4.
        return end.inv()
    }

    /**
     * Mirrors indexOfKey with hash 0 and a null test. A non-null key whose hashCode is 0 shares
     * the run and is skipped.
     */
    fun indexOfNull(): Int {
        val n = this.size

        if (n == 0) {
            return -1
        }

        val index = SortedIntSearch.binarySearch(n, 0, this.hashes)

        if (index < 0) {
            return index
        } else if (null == this.keyValues[index shl 1]) {
            return index
        }

        var end = index + 1

        while (end < n && this.hashes[end] == 0) {
            if (null == this.keyValues[end shl 1]) {
                return end
            }
            end++
        }

        for (i in index - 1 downTo 0) {
            if (this.hashes[i] != 0) {
                break
            }
            if (null == this.keyValues[i shl 1]) {
                return i
            }
        }

        return end.inv()
    }

    /**
     * Compares entry by entry against the other map. A NullPointerException or ClassCastException
     * raised while comparing is turned into false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return try {
            when (other) {
                is IndexedArrayMap<*, *> -> {
                    val map = other as IndexedArrayMap<Any?, Any?>

                    if (this.size != map.size) {
                        return false
                    } else {
                        var i = 0

                        while (i < this.size) {
                            val key = this.keyValues[i shl 1]
                            val value = this.keyValues[(i shl 1) + 1]
                            val otherValue = map.get(key)

                            if (value == null) {
                                // A null value matches only if the other value is also null and
                                // the key really exists there. The key is found with the same
                                // null-or-hash search that get uses.
                                if (otherValue != null || (if (key == null) map.indexOfNull() else map.indexOfKey(key.hashCode(), key)) < 0
                                ) {
                                    return false
                                }
                            } else if (value != otherValue) {
                                return false
                            }
                            i++
                        }
                    }
                    true
                }

                is Map<*, *> -> {
                    // For any other Map of equal size, comparison goes through that map's own get,
                    // and containsKey tells a stored null apart from an absent key.
                    val map = other as Map<Any?, Any?>

                    if (this.size != map.size) {
                        return false
                    } else {
                        for (i in 0..<this.size) {
                            val key = this.keyValues[i shl 1]
                            val value = this.keyValues[(i shl 1) + 1]
                            val otherValue = map[key]

                            if (value == null) {
                                if (otherValue != null || !map.containsKey(key)) {
                                    return false
                                }
                            } else if (value != otherValue) {
                                return false
                            }
                        }
                    }
                    true
                }

                else -> false
            }
        } catch (e: NullPointerException) {
            false
        } catch (e: ClassCastException) {
            false
        }
    }

    /**
     * Sums, over all entries, the stored hash xor the value's hashCode, with 0 for a null value.
     * Addition makes the result independent of entry order. For example, (hash 3, value hash 5)
     * plus (hash 0, null value) gives 6 + 0 = 6.
     */
    override fun hashCode(): Int {
        val hashes = this.hashes
        val keyValues: Array<Any?> = this.keyValues
        val n = this.size
        var i = 0
        // valueIndex walks the odd slots 1, 3, 5 in step with i.
        var valueIndex = 1
        var result = 0

        while (i < n) {
            val value = keyValues[valueIndex]
            valueIndex += 2
            val hash = hashes[i]
            i++
            result += (value?.hashCode() ?: 0) xor hash
        }
        return result
    }

    override fun toString(): String {
        val n = this.size

        if (n <= 0) {
            return "{}"
        } else {
            val buffer = StringBuilder(n * 28)
            buffer.append('{')

            for (i in 0..<n) {
                if (i > 0) {
                    buffer.append(", ")
                }

                val key = this.keyValues[i shl 1]

                // A key or value that is this map itself prints as "(this Map)", so toString does
                // not recurse into itself.
                when {
                    key !== this -> buffer.append(key)
                    else -> buffer.append("(this Map)")
                }

                buffer.append('=')
                val value = this.keyValues[(i shl 1) + 1]

                when {
                    value !== this -> buffer.append(value)
                    else -> buffer.append("(this Map)")
                }
            }
            buffer.append('}')
            return buffer.toString()
        }
    }
}
