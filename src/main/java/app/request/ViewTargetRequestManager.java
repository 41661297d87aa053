package app.request;

/**
 * The request state a view keeps (Coil's ViewTargetRequestManager is internal to Coil): the delegate
 * of the request currently attached to the view, or null.
 */
public final class ViewTargetRequestManager {
    /**
     * Null means no request is attached, so callers must check it before use.
     */
    public ViewTargetRequestDelegate delegate;
}
