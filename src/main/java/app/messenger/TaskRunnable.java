/*
 * Runs one deferred step chosen by an integer type code, casting the single target to the class
 * that step needs. The steps include failing a request queue on disconnect, running a wrapped
 * runnable at default priority, one-time setup under a lock, forwarding calls to ad components,
 * teardown and unlinking, timeouts for signal collection and form loading, building app asset JSON
 * for a consent form, and, by default, force-releasing a wake lock. Several cases only post
 * another runnable to an executor held by the target, so the real work happens on that executor.
 */
package app.messenger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.internal.ads.ba1;
import com.google.android.gms.internal.ads.bp2;
import com.google.android.gms.internal.ads.c71;
import com.google.android.gms.internal.ads.dq0;
import com.google.android.gms.internal.ads.e71;
import com.google.android.gms.internal.ads.fw0;
import com.google.android.gms.internal.ads.g61;
import com.google.android.gms.internal.ads.i61;
import com.google.android.gms.internal.ads.ik1;
import com.google.android.gms.internal.ads.jh1;
import com.google.android.gms.internal.ads.kv0;
import com.google.android.gms.internal.ads.ln;
import com.google.android.gms.internal.ads.ly0;
import com.google.android.gms.internal.ads.ok1;
import com.google.android.gms.internal.ads.ou0;
import com.google.android.gms.internal.ads.pj0;
import com.google.android.gms.internal.ads.ps0;
import com.google.android.gms.internal.ads.qa0;
import com.google.android.gms.internal.ads.rf0;
import com.google.android.gms.internal.ads.ro;
import com.google.android.gms.internal.ads.te_2;
import com.google.android.gms.internal.ads.tf0;
import com.google.android.gms.internal.ads.v70;
import com.google.android.gms.internal.ads.ve_2;
import com.google.android.gms.internal.ads.wa0;
import com.google.android.gms.internal.ads.wn1;
import com.google.android.gms.internal.ads.xf1;
import com.google.android.gms.internal.ads.y71;
import com.google.android.gms.internal.ads.yf_2;
import com.google.android.gms.internal.ads.yn;
import com.google.android.gms.internal.ads.yp1;
import com.google.android.gms.internal.ads.zp1;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.cloudmessaging.RequestQueue;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.consent_sdk.ConsentFormController;
import com.google.android.gms.internal.consent_sdk.ErrorDetails;
import com.google.android.gms.internal.consent_sdk.FormLoadRequest;
import com.google.android.gms.internal.consent_sdk.InfoStore;
import com.google.android.gms.internal.consent_sdk.LoadCallback;
import com.google.android.gms.stats.ManagedWakeLock;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; target must be of the class that branch casts to.
     */
    public final int type;
    public final Object target;

    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Wraps a plain Runnable under type 1, the branch that runs it at default priority.
     */
    public TaskRunnable(Runnable r) {
        this.type = 1;
        this.target = r;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((RequestQueue) this.target).fail(2, "Service disconnected");
                return;
            case 1:
                Runnable runnable = (Runnable) this.target;
                // Priority 0 is the default thread priority; it is set on the running thread
                // before the wrapped task and stays set after it returns.
                android.os.Process.setThreadPriority(0);
                runnable.run();
                return;
            case 2:
                ve_2 adShield = (ve_2) this.target;
                // Fast path: once b is set, no lock is taken; the recheck under the lock keeps the
                // setup to one run when several threads arrive together.
                if (adShield.b != null) {
                    return;
                }
                synchronized (ve_2.c) {
                    if (adShield.b == null) {
                        boolean enabled = false;
                        boolean flagEnabled = false;
                        try {
                            // If reading the flag throws IllegalStateException, the flag counts as
                            // off.
                            flagEnabled = (Boolean) yn.E2.c();
                        } catch (IllegalStateException e) {
                        }
                        // Outcomes: flag on and setup succeeds gives b true; flag on and setup
                        // throws gives false; flag off gives false.
                        if (flagEnabled) {
                            try {
                                ve_2.d = wn1.a(adShield.a.a, "ADSHIELD");
                                enabled = flagEnabled;
                            } catch (Throwable e) {
                                // stays disabled
                            }
                        } else {
                            enabled = flagEnabled;
                        }
                        adShield.b = enabled;
                        // b is assigned before open is called, both inside the same lock.
                        ve_2.c.open();
                    }
                }
                return;
            case 3:
                v70 surfaceView = (v70) this.target;
                int ignoredState = v70.s;
                // Passes the event name with an empty argument array.
                surfaceView.c("surfaceCreated", new String[0]);
                return;
            case 4:
                qa0 webView = ((wa0) this.target).a;
                webView.o();
                zzm overlay = webView.zzL();
                // zzz is called only when an overlay exists.
                if (overlay != null) {
                    overlay.zzz();
                    return;
                }
                return;
            case 5:
                rf0 component = (rf0) this.target;
                // Does no work here beyond handing a new yf_2 with code 11 and the component to
                // the component's own executor.
                component.b.execute(new yf_2(11, component));
                return;
            case 6:
                ((tf0) this.target).a.d.a();
                return;
            case 7:
                pj0 loader = (pj0) this.target;
                ln.a(loader.c);
                // h is set only after ln.a returns; if that call throws, h keeps its old value.
                loader.h = true;
                return;
            case 8:
                ps0 controller = (ps0) this.target;
                try {
                    // checkMainThread throws IllegalStateException off the main thread, so the
                    // teardown runs only on it.
                    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                    controller.b2();
                    dq0 pending = controller.c;
                    if (pending != null) {
                        pending.v();
                    }
                    // Clearing the references and setting d happen only if b2 and v return
                    // normally; a RemoteException skips them, is logged, and leaves every field as
                    // it was.
                    controller.c = null;
                    controller.a = null;
                    controller.b = null;
                    controller.d = true;
                    return;
                } catch (RemoteException e) {
                    com.google.android.gms.ads.internal.util.client.zzm.zzl("#007 Could not call remote method.", e);
                    return;
                }
            case 9:
                ((ou0) this.target).a();
                return;
            case 10:
                fw0 service = (fw0) this.target;
                kv0 logger = service.l;
                synchronized (logger) {
                    // With the flag on and d false, an init_finished event is appended to b, every
                    // event in b is passed to f.a with false, and d is set so later runs skip this
                    // block.
                    if (((Boolean) zzbe.zzc().a(yn.f2)).booleanValue() && !logger.d) {
                        HashMap event = logger.e();
                        event.put("action", "init_finished");
                        logger.b.add(event);
                        ArrayList<Map<String, String>> events = logger.b;
                        for (Map<String, String> entry : events) {
                            logger.f.a(entry, false);
                        }
                        logger.d = true;
                    }
                }
                // These two steps run whether or not the event was logged.
                service.o.zze();
                service.b = true;
                return;
            case 11:
                ((ly0) this.target).a();
                return;
            case 12:
                ((ok1) this.target).d();
                return;
            case 13:
                g61 task = (g61) this.target;
                // Passes the task's three fields to the static i61.c.
                i61.c(task.a, task.b, task.c);
                return;
            case 14:
                c71 collector = (c71) this.target;
                // Another executor hop: a te_2 with code 10 runs on the collector's executor.
                collector.f.execute(new te_2(10, collector));
                return;
            case 15:
                ((y71) this.target).d.c.a0(jh1.d(4, null, null));
                return;
            case 16:
                ba1 handler = (ba1) this.target;
                // Hop to the handler's executor with a ro of code 10.
                handler.d.execute(new ro(10, handler));
                return;
            case 17:
                e71 signalCollector = (e71) this.target;
                synchronized (signalCollector) {
                    // Signal collection timeout, reported with code 3 while holding the
                    // collector's lock.
                    signalCollector.y(3, "Signal collection timeout.");
                }
                return;
            case 18:
                xf1 listener = (xf1) this.target;
                listener.e.d.zzs();
                return;
            case 19:
                ik1 adLoader = (ik1) this.target;
                // zze runs only when l.get() returns true; a RemoteException is logged and not
                // rethrown.
                if (adLoader.l.get()) {
                    try {
                        adLoader.g.zze(adLoader.e);
                        return;
                    } catch (RemoteException e) {
                        com.google.android.gms.ads.internal.util.client.zzm.zzj("Failed to call onAdsAvailable");
                        return;
                    }
                }
                return;
            case 20:
                yp1 request = (yp1) this.target;
                zp1 connection = request.a;
                // The death recipient h is unlinked from the binder in j before j is cleared,
                // since the unlink reads j; f is reset afterwards.
                connection.c.c("unlinkToDeath");
                connection.j.asBinder().unlinkToDeath(connection.h, 0);
                connection.j = null;
                connection.f = false;
                return;
            case 21:
                bp2 renderer = (bp2) this.target;
                // e is called with the renderer only while K is false.
                if (!renderer.K) {
                    renderer.o.e(renderer);
                    return;
                }
                return;
            case 22:
                ((ExecutorService) this.target).shutdown();
                return;
            case 23:
                ErrorDetails error = new ErrorDetails(4, "Web view timed out.");
                FormLoadRequest loadRequest = (FormLoadRequest) this.target;
                // getAndSet(null) takes and clears the callback in one step, so the timeout
                // reports failure only if no other path has claimed the callback first; otherwise
                // it does nothing.
                LoadCallback callback = (LoadCallback) loadRequest.pendingCallback.getAndSet(null);
                if (callback != null) {
                    callback.onFailure(error.toError());
                }
                return;
            case 24:
                // Builds the JSON sent to the form: app_name, app_icon as a PNG data URL, and
                // stored_infos_map copied from the info store.
                ConsentFormController formController = (ConsentFormController) this.target;
                InfoStore infoStore = formController.infoStore;
                Context context = formController.context;
                JSONObject assets = new JSONObject();
                PackageManager packageManager = context.getPackageManager();
                try {
                    assets.put("app_name", packageManager.getApplicationLabel(context.getApplicationInfo()).toString());
                    Drawable applicationIcon = packageManager.getApplicationIcon(context.getApplicationInfo());
                    String icon = null;
                    if (applicationIcon != null) {
                        // The icon is drawn at its intrinsic size onto a fresh ARGB bitmap, then
                        // PNG-compressed at quality 100.
                        Bitmap bitmap = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        applicationIcon.draw(canvas);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks
                        // inside the data URL.
                        icon = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), 2);
                    }
                    // With no icon, putting a null value removes the key, so app_icon is absent
                    // rather than null.
                    assets.put("app_icon", icon);
                    JSONObject storedInfos = new JSONObject();
                    // Each key is looked up again in getStoredInfos while copying entries into a
                    // nested object.
                    for (String key : (Set<String>) infoStore.getStoredInfos().keySet()) {
                        storedInfos.put(key, infoStore.getStoredInfos().get(key));
                    }
                    assets.put("stored_infos_map", storedInfos);
                } catch (JSONException e) {
                }
                // A JSONException stops filling the object but not this call; the form then gets
                // whatever keys were added before the failure.
                formController.formView.jsBridge.invoke("UMP_configureFormWithAppAssets", assets.toString());
                return;
            default:
                // Default: timeout release for a wake lock, done under the lock's own monitor so
                // no other code holding it can acquire or release in between.
                ManagedWakeLock wakeLock = (ManagedWakeLock) this.target;
                synchronized (wakeLock.lock) {
                    // Only a lock that is still held is forced; the log line names its tag.
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.resetState();
                        // If resetState leaves it held, refCount is forced to 1, so the single
                        // release that follows starts from one whatever depth, such as 3, had
                        // built up.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
        }
    }
}
