package collection;

/**
 * An array that grows as items are added: the items and how many of them are in use.
 */
public final class GrowableArray<T> {
    public T[] items;
    /**
     * size counts the slots in use; items may be longer, and slots from size onward hold nothing
     * in use.
     */
    public int size;
}
