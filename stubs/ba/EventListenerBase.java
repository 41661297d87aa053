// Stand-in for the measurement SDK's event-listener base (obfuscated package ba, as the app's copied
// code names it; play-services-measurement's OnEventListener): told of a logged event.
package ba;

import android.os.Bundle;

public interface EventListenerBase {
    void onEvent(String origin, String name, Bundle params, long timestampInMillis);
}
