/*
 * Holds a code and three objects for a tt0 callback, set by one of two constructors. The first
 * constructor fixes the code at 7 and keeps an OverrideEventLogger, an OverrideRequest and an
 * OverrideResponseHandler. The second takes any code, two mw objects and a cj2. zza hands the
 * stored code to a dj2, and handleFailure records an event through the logger before running
 * onComplete.
 */
package billing.override;

import com.android.billingclient.api.OverrideEventLogger;
import com.android.billingclient.api.OverrideRequest;
import com.android.billingclient.api.OverrideResponseHandler;
import com.google.android.gms.internal.ads.cj2;
import com.google.android.gms.internal.ads.dj2;
import com.google.android.gms.internal.ads.mw;
import com.google.android.gms.internal.ads.tt0;
import com.google.android.gms.internal.play_billing.o0_2;

import java.util.concurrent.TimeoutException;

public final class OverrideFetchCallback implements tt0 {
    public final int code;
    public final Object callback;
    public final Object onComplete;
    public final Object logger;

    public OverrideFetchCallback(OverrideEventLogger logger, OverrideRequest callback,
                                 OverrideResponseHandler onComplete) {
        this.code = 7;
        this.callback = callback;
        this.onComplete = onComplete;
        this.logger = logger;
    }

    /**
     * In this form callback holds the cj2, onComplete the first mw, and logger the second mw.
     */
    public OverrideFetchCallback(int i, mw mwVar, mw
            mwVar2, cj2 cj2) {
        this.callback = cj2;
        this.code = i;
        this.onComplete = mwVar;
        this.logger = mwVar2;
    }

    /**
     * Requires logger to be an OverrideEventLogger and onComplete a Runnable, or the casts throw
     * ClassCastException. A TimeoutException or subclass logs event 114, and any other throwable
     * logs 107, both with 28 and b_2.l; onComplete runs after either branch.
     */
    public final void handleFailure(Throwable e) {
        if (e instanceof TimeoutException) {
            ((OverrideEventLogger) this.logger).logEvent(114, 28, com.android.billingclient.api.b_2.l);
            o0_2.g("BillingClientTesting",
                    "Asynchronous call to Billing Override" +
                            " Service timed out.", e);
        } else {
            ((OverrideEventLogger) this.logger).logEvent(107, 28, com.android.billingclient.api.b_2.l);
            o0_2.g("BillingClientTesting",
                    "An error occurred" +
                            " while retrieving billing override.", e);
        }
        ((Runnable) this.onComplete).run();
    }

    @Override
    public final void zza(Object obj) {
        ((dj2) obj).o(this.code);
    }
}
