/*
 * Runs one deferred step chosen by an integer action code, casting target and argument to whatever
 * types that code needs. The steps include timing out a pending messenger request, forwarding
 * errors or formats to listeners, queueing an item, loading HTML or JavaScript into a web view,
 * reporting a form failure, applying consent settings, finishing a service connection, and, by
 * default, chaining a continuation onto a finished task. Case 6 posts a new instance with action 5
 * to a handler, so the action 5 work runs on that handler's thread. Each instance is immutable
 * once built.
 */
package app.messenger;

import android.content.ContentValues;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.cloudmessaging.MessengerRequest;
import com.google.android.gms.cloudmessaging.RequestQueue;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.consent_sdk.ConsentWebView;
import com.google.android.gms.internal.consent_sdk.ErrorDetails;
import com.google.android.gms.internal.consent_sdk.FormRequest;
import com.google.android.gms.internal.consent_sdk.JavascriptSupport;
import com.google.android.gms.measurement.internal.AnalyticsConfig;
import com.google.android.gms.measurement.internal.AnalyticsDatabase;
import com.google.android.gms.measurement.internal.AnalyticsEngine;
import com.google.android.gms.measurement.internal.AnalyticsFlags;
import com.google.android.gms.measurement.internal.AnalyticsService;
import com.google.android.gms.measurement.internal.ConsentState;
import com.google.android.gms.measurement.internal.DmaConsent;
import com.google.android.gms.measurement.internal.Flag;
import com.google.android.gms.measurement.internal.RemoteService;
import com.google.android.gms.measurement.internal.ServiceClient;
import com.google.android.gms.measurement.internal.ServiceConnectionHandler;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

import com.google.android.gms.internal.ads.ab_2;
import com.google.android.gms.internal.ads.bg2;
import com.google.android.gms.internal.ads.c0_2;
import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.lk2;
import com.google.android.gms.internal.ads.oa_2;
import com.google.android.gms.internal.ads.q71;
import com.google.android.gms.internal.ads.ql2;
import com.google.android.gms.internal.ads.x4_2;
import com.google.android.gms.internal.measurement.la_2;
import com.google.android.gms.measurement.internal.zzo;

import java.util.concurrent.CancellationException;


public final class ActionRunnable implements Runnable {
    /**
     * Picks the branch in run; each code needs target and argument of different types, and a
     * mismatched pair fails with ClassCastException when run.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Takes target before the code, while the other constructor takes argument first; both fill
     * the same three fields, so the caller's argument order decides which object lands where.
     */
    public ActionRunnable(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(Object argument, Object target, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Request timeout: the request is looked up again by its id rather than used directly,
            // so a request already answered and removed from the map is left alone, with nothing
            // logged or failed.
            case 0:
                RequestQueue requestQueue = (RequestQueue) this.target;
                int requestId = ((MessengerRequest) this.argument).requestId;
                // The queue lock covers lookup, removal, failure and idle check together, so no
                // other code holding that lock can complete the same request between these steps.
                synchronized (requestQueue) {
                    MessengerRequest messengerRequest = (MessengerRequest) requestQueue.pendingRequests.get(requestId);
                    if (messengerRequest != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        requestQueue.pendingRequests.remove(requestId);
                        messengerRequest.fail(new bg2("Timed out waiting for response", null));
                        // checkIdle runs after the removal, so it sees the map without the
                        // timed-out request.
                        requestQueue.checkIdle();
                    }
                }
                return;
            case 2:
                c0_2 listener = (c0_2) this.target;
                Exception error = (Exception) this.argument;
                int ignored = q71.a;
                // Hands the exception to the listener's b.H unchanged.
                listener.b.H(error);
                return;
            case 3:
                // put may block; if interrupted, the target is not added and the interrupt flag is
                // set again so code further up the thread still sees the interruption.
                try {
                    ((oa_2) this.argument).b.put((ab_2) this.target);
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            case 4:
                jw webView = (jw) this.target;
                String html = (String) this.argument;
                // Loads the string as an HTML page with the MIME type and encoding given
                // explicitly.
                webView.a.loadData(html, "text/html", "UTF-8");
                return;
            case 5:
                lk2 dispatcher = (lk2) this.target;
                x4_2 format = (x4_2) this.argument;
                int ignoredValue = q71.a;
                dispatcher.b.d(format);
                return;
            case 6:
                // Finds the dispatcher through the target and re-posts the format as action 5 to
                // the dispatcher's handler, so the d call runs on that handler's thread; with no
                // handler the format is dropped.
                lk2 eventDispatcher = ((ql2) this.target).a.k1;
                x4_2 inputFormat = (x4_2) this.argument;
                Handler handler = eventDispatcher.a;
                if (handler == null) {
                    return;
                }
                handler.post(new ActionRunnable((Object) eventDispatcher, 5, inputFormat));
                return;
            case 7:
                ConsentWebView consentWebView = (ConsentWebView) this.target;
                String script = (String) this.argument;
                boolean supported;
                // probe once whether evaluateJavascript can be used
                synchronized (JavascriptSupport.class) {
                    // The result lives in a static field, so across all instances only the first
                    // run makes the test call, and a probe that throws IllegalStateException marks
                    // evaluateJavascript unusable from then on.
                    if (JavascriptSupport.evaluateSupported == null) {
                        try {
                            consentWebView.evaluateJavascript("(function(){})()", null);
                            JavascriptSupport.evaluateSupported = Boolean.TRUE;
                        } catch (IllegalStateException e) {
                            JavascriptSupport.evaluateSupported = Boolean.FALSE;
                        }
                    }
                    supported = JavascriptSupport.evaluateSupported;
                }
                if (supported) {
                    consentWebView.evaluateJavascript(script, null);
                    return;
                } else {
                    // Fallback: the script runs through a javascript: URL, so a script "f()"
                    // becomes "javascript:f()".
                    consentWebView.loadUrl("javascript:".concat(script));
                    return;
                }
            case 8:
                ((FormRequest.Callback) this.target).onFailure(((ErrorDetails) this.argument).toError());
                return;
            case 9:
                // Applies consent settings for one package on the engine's worker thread; the
                // package name in consentRequest.a must be non-empty or checkNotEmpty throws.
                AnalyticsService service = (AnalyticsService) this.argument;
                AnalyticsEngine readyEngine = service.engine;
                readyEngine.ensureReady();
                AnalyticsEngine engine = service.engine;
                zzo consentRequest = (zzo) this.target;
                engine.zzl().assertOnWorkerThread();
                engine.checkReady();
                Preconditions.checkNotEmpty(consentRequest.a);
                la_2.a();
                AnalyticsConfig config = engine.getConfig();
                Flag<Boolean> flag = AnalyticsFlags.CONSENT_SETTINGS;
                // With CONSENT_SETTINGS on, the consent value comes from the request's A field;
                // with it off the fixed value 100 is parsed instead, and the request's v field is
                // passed in both cases.
                ConsentState consent = ConsentState.parse(config.isEnabled(null, flag) ? consentRequest.A : 100, consentRequest.v);
                String packageName = consentRequest.a;
                ConsentState previous = engine.getConsent(packageName);
                engine.zzj().verbose.logWithArgs(packageName, "Setting consent, package, consent", consent);
                engine.setConsent(packageName, consent);
                // The change handler runs only when differsFrom reports a difference; the types
                // passed for comparison are the keys of the new state only.
                if (consent.differsFrom(previous, (ConsentState.Type[]) consent.states.keySet().toArray(new ConsentState.Type[0]))) {
                    engine.handleConsentChange(consentRequest);
                }
                la_2.a();
                // DMA consent is handled only when the same flag is on; a parsed value equal to
                // DEFAULT ends the step with nothing stored.
                if (engine.getConfig().isEnabled(null, flag)) {
                    DmaConsent dmaConsent = DmaConsent.parse(consentRequest.B);
                    if (DmaConsent.DEFAULT.equals(dmaConsent)) {
                        return;
                    }
                    engine.zzj().verbose.logWithArgs(packageName, "Setting DMA consent. package, consent", dmaConsent);
                    engine.zzl().assertOnWorkerThread();
                    engine.checkReady();
                    la_2.a();
                    // The in-memory map is updated first; the database row is written only if the
                    // database's own config also has the flag on, so the two can end up holding
                    // different values.
                    engine.dmaConsents.put(packageName, dmaConsent);
                    AnalyticsDatabase database = engine.database;
                    AnalyticsEngine.checkComponent(database);
                    la_2.a();
                    if (database.getConfig().isEnabled(null, flag)) {
                        Preconditions.checkNotNull(dmaConsent);
                        database.assertOnWorkerThread();
                        database.checkReady();
                        ContentValues values = new ContentValues();
                        values.put("app_id", packageName);
                        values.put("dma_consent_settings", dmaConsent.serialized);
                        database.saveDmaConsent(values);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Connection callback: the handler object itself is the lock, and connecting is
                // cleared whether or not the new service gets used.
                synchronized (this.argument) {
                    ServiceConnectionHandler connectionHandler = (ServiceConnectionHandler) this.argument;
                    connectionHandler.connecting = false;
                    // If the client already reports a connection, the newly supplied service is
                    // not installed.
                    if (!connectionHandler.client.isConnected()) {
                        ((ServiceConnectionHandler) this.argument).client.zzj().verbose.log("Connected to service");
                        ServiceClient client = ((ServiceConnectionHandler) this.argument).client;
                        RemoteService remoteService = (RemoteService) this.target;
                        client.assertOnWorkerThread();
                        Preconditions.checkNotNull(remoteService);
                        // The service is stored before onConnected and processPending run, so both
                        // see the new connection.
                        client.service = remoteService;
                        client.onConnected();
                        client.processPending();
                        return;
                    }
                    return;
                }
            default:
                // Default, for every code without its own case: argument is the chained task and
                // target the finished task whose result feeds the continuation.
                Object chained = this.argument;
                Task<Object> next;
                try {
                    // getResult throws if the finished task failed or was cancelled; the catches
                    // map that onto the chained task, where cancellation cancels it and any other
                    // exception fails it.
                    next = ((ChainedTask) chained).continuation.then(((Task<Object>) this.target).getResult());
                } catch (RuntimeExecutionException e) {
                    // The wrapper's cause is passed on when it is an Exception; otherwise the
                    // wrapper itself becomes the failure.
                    if (!(e.getCause() instanceof Exception)) {
                        ((ChainedTask) chained).setException(e);
                        return;
                    } else {
                        ((ChainedTask) chained).setException((Exception) e.getCause());
                        return;
                    }
                } catch (CancellationException e) {
                    ((ChainedTask) chained).cancel();
                    return;
                } catch (Exception e) {
                    ((ChainedTask) chained).setException(e);
                    return;
                }
                // A continuation may not return null; that case fails the chained task with a
                // NullPointerException.
                if (next == null) {
                    ((ChainedTask) chained).setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The chained task listens on the new task for success, failure and cancellation,
                // and the direct executor runs those callbacks inline on whichever thread
                // completes it.
                Executor executor = DirectExecutor.INSTANCE;
                next.addOnSuccessListener(executor, ((ChainedTask) chained));
                next.addOnFailureListener(executor, ((ChainedTask) chained));
                next.addOnCanceledListener(executor, ((ChainedTask) chained));
                return;
        }
    }
}
