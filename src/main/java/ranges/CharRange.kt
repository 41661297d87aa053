package ranges

public class CharRange(start: Char, endInclusive: Char) : ClosedRange<Char>, Iterable<Char> {

    // The stdlib's CharProgression constructor is internal, so the bounds are kept here.
    public val first: Char = start

    public val last: Char = endInclusive

    override val start: Char get() = first

    override val endInclusive: Char get() = last

    override fun iterator(): CharIterator = CharProgressionIterator(first, last, 1)

    override fun isEmpty(): Boolean = first > last

    /**
     * Checks if the specified [value] belongs to this range.
     */
    override fun contains(value: Char): Boolean = first <= value && value <= last

    /**
     * All empty ranges are equal regardless of bounds, so 'z'..'a' equals 'b'..'a'.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    /**
     * Empty ranges share -1 to match equals; 'a'..'c' hashes to 31 * 97 + 99 = 3106.
     */
    override fun hashCode(): Int =
        if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    public companion object {
        init {
            CharRange(1.toChar(), 0.toChar())
        }
    }
}
