/*
 * Turns raw pager scroll callbacks into progress between two neighbouring pages for subclasses.
 * onPageScrolled splits position plus offset into a current index, the next index and a fraction,
 * and reports them through onScrolled. It then calls onPageDeselected for the indices the scroll
 * passed over. lastStart and lastEnd carry the previous pair between calls, so the calls must
 * arrive in scroll order.
 */
package app.indicator;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class IndicatorController {

    public abstract int getItemCount();

    public abstract void onScrolled(float scrollOffset, int currentPosition, int nextPosition);

    public abstract void onPageDeselected(int position);

    /**
     * Both stay -1 until the first reported scroll, so no pages are deselected on that call.
     */
    public int lastStart = -1;
    public int lastEnd = -1;

    public final void onPageScrolled(int position, float positionOffset) {
        float scrollBounded = position + positionOffset;
        float countBounded = getItemCount() - 1;
        // Limit the upper bound by the count (when close to scrolling complete)
        if (scrollBounded == countBounded) {
            // With 4 items, position 3 and offset 0 become 2.9999. They are reported as pair 2 and
            // 3 at almost full progress instead of being dropped by the bounds check below.
            scrollBounded = countBounded - 0.0001F;
        }
        int currentPosition = (int) scrollBounded;
        int nextPosition = currentPosition + 1;
        // don't update if scrolling reaches the end of the last item
        if (nextPosition > countBounded || currentPosition < 0) {
            return;
        }
        float scrollOffset = scrollBounded % 1;
        onScrolled(scrollOffset, currentPosition, nextPosition);
        if (lastStart != -1) {
            // deselect skipped pages
            if (currentPosition > lastStart) {
                Iterator iterator = ((Iterable) RangesKt.until(lastStart, currentPosition)).iterator();
                while (iterator.hasNext()) {
                    onPageDeselected(((IntIterator) iterator).nextInt());
                }
            }
            // deselect skipped pages in the last sequence
            if (nextPosition < lastEnd) {
                onPageDeselected(lastEnd);
                Iterator iterator = ((Iterable) new IntRange(currentPosition + 2, lastEnd)).iterator();
                while (iterator.hasNext()) {
                    onPageDeselected(((IntIterator) iterator).nextInt());
                }
            }
        }
        lastStart = currentPosition;
        lastEnd = nextPosition;
    }
}
