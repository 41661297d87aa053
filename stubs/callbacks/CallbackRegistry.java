// Stand-in for an unidentified library type: app.ads.MultiCallback (one object serving several
// small callbacks) names one of its interfaces callbacks.CallbackRegistry.Callback, and none of its
// members is called. It has none here.
package callbacks;

public final class CallbackRegistry {
    private CallbackRegistry() {
    }

    public interface Callback {
    }
}
