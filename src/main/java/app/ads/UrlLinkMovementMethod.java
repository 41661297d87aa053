/*
 * Lets a handler claim taps on URLs. On finger-up it maps the touch point to a text offset, finds
 * a URLSpan there, and passes its URL to the handler. If the handler returns true the event is
 * consumed; otherwise the default LinkMovementMethod handling runs.
 */
package app.ads;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ui.listeners.PrivacyLinkListener;

public final class UrlLinkMovementMethod extends LinkMovementMethod {
    public final UrlClickHandler clickHandler;

    public UrlLinkMovementMethod(PrivacyLinkListener listener) {
        // PrivacyLinkListener is assigned to a UrlClickHandler field, so it must implement that
        // interface.
        clickHandler = listener;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Removing padding and adding scroll turns view coordinates into layout coordinates.
            // For example, a tap at x=50 with 16px left padding and scrollX 0 gives 34.
            int relativeX = x - widget.getTotalPaddingLeft();
            int relativeY = y - widget.getTotalPaddingTop();
            int scrolledX = widget.getScrollX() + relativeX;
            int scrolledY = widget.getScrollY() + relativeY;
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(scrolledY), scrolledX);
            // A zero-length range at the offset returns spans covering that character; if several
            // overlap, only the first is offered.
            URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
            if (spans.length != 0) {
                String url = spans[0].getURL();
                if (clickHandler.onUrlClick(url)) {
                    return true;
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Return true to consume the tap; false falls back to the default link handling.
     */
    public interface UrlClickHandler {
        boolean onUrlClick(String url);
    }
}
