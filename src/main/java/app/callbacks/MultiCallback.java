/*
 * Packs many unrelated callback roles into one class. The kind field picks the role, and the
 * primary and secondary fields hold that role's two collaborators, which each method casts to the
 * types it needs without checking. Constructors either take the pair directly or build it: a byte
 * buffer with a data stream, a map, a reference array with its queue, or a billing logging context
 * with a telemetry transport. The success and failure handlers zzb and zza(Throwable) switch on
 * kind, so a kind must be paired with the field types its branch expects or the casts fail.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.internal.ads.a00;
import com.google.android.gms.internal.ads.ax1;
import com.google.android.gms.internal.ads.b12;
import com.google.android.gms.internal.ads.b70;
import com.google.android.gms.internal.ads.c50;
import com.google.android.gms.internal.ads.dj2;
import com.google.android.gms.internal.ads.e30;
import com.google.android.gms.internal.ads.g1_2;
import com.google.android.gms.internal.ads.gz;
import com.google.android.gms.internal.ads.is1;
import com.google.android.gms.internal.ads.j42;
import com.google.android.gms.internal.ads.jb_2;
import com.google.android.gms.internal.ads.ji1;
import com.google.android.gms.internal.ads.jq2;
import com.google.android.gms.internal.ads.k51;
import com.google.android.gms.internal.ads.ki1;
import com.google.android.gms.internal.ads.m30;
import com.google.android.gms.internal.ads.mg1;
import com.google.android.gms.internal.ads.mo;
import com.google.android.gms.internal.ads.n02;
import com.google.android.gms.internal.ads.ni1;
import com.google.android.gms.internal.ads.pc0;
import com.google.android.gms.internal.ads.pq2;
import com.google.android.gms.internal.ads.q71;
import com.google.android.gms.internal.ads.qa0;
import com.google.android.gms.internal.ads.rh;
import com.google.android.gms.internal.ads.rq2;
import com.google.android.gms.internal.ads.rs1;
import com.google.android.gms.internal.ads.s61;
import com.google.android.gms.internal.ads.sb0;
import com.google.android.gms.internal.ads.si0;
import com.google.android.gms.internal.ads.sq2;
import com.google.android.gms.internal.ads.ti0;
import com.google.android.gms.internal.ads.tt0;
import com.google.android.gms.internal.ads.u41;
import com.google.android.gms.internal.ads.ui0;
import com.google.android.gms.internal.ads.uu1;
import com.google.android.gms.internal.ads.vy;
import com.google.android.gms.internal.ads.xq0;
import com.google.android.gms.internal.ads.yn;
import com.google.android.gms.internal.ads.yt;
import com.google.android.gms.internal.ads.yw1;
import com.google.android.gms.internal.ads.zt1;
import com.google.android.gms.internal.ads.zv1;
import com.google.android.gms.internal.ads.zx;
import com.google.android.gms.internal.ads.zzbvx;
import com.google.android.gms.internal.play_billing.h5_2;
import com.google.android.gms.internal.play_billing.h6_2;
import com.google.android.gms.internal.play_billing.i6_2;
import com.google.android.gms.internal.play_billing.k5_2;
import com.google.android.gms.internal.play_billing.m6_2;
import com.google.android.gms.internal.play_billing.o0_2;
import com.google.android.gms.internal.play_billing.o6_2;
import com.google.android.gms.internal.play_billing.p5_2;
import com.google.android.gms.internal.play_billing.w5_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.override.BillingConstants;
import com.android.billingclient.api.BillingLogTransport;
import com.android.billingclient.api.FileNameSanitizer;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.internal.ads.DispatchRunnable;
import com.google.android.gms.internal.ads.LoadCompletionCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import collection.GrowableArray;
import app.messenger.BundleConverter;
import app.messenger.DataRequestSender;
import app.messenger.DirectExecutor;

public final class MultiCallback
    implements
        BillingConstants,
        Continuation<Object, Object>,
        MediationAdLoadCallback<Object, Object>,
        yw1,
        sb0,
        ji1,
        uu1,
        tt0,
        pq2 {

  /**
   * Selects the role. zzb and zza(Throwable) branch on it, and any value other than 7, 9, 10 and
   * 11 falls into their default branch.
   */
  public final int kind;
  /**
   * Role-specific collaborator whose runtime type depends on kind; methods cast it directly.
   */
  public Object primary;
  public Object secondary;

  /**
   * Builds its own collaborators from kind alone. Kind 1 gets a 512-byte initial buffer wrapped by
   * a data stream, kind 15 gets an empty map with secondary left null, and every other value gets
   * a 16-slot reference array plus a reference queue.
   */
  public MultiCallback(int i) {
    kind = i;
    if (i != 1) {
      if (i != 15) {
        // Growable array of references, paired with the queue that reports cleared ones.
        Reference[] references = new Reference[16];
        GrowableArray array = new GrowableArray<>();
        array.items = references;
        array.size = 0;
        this.primary = array;
        this.secondary = new ReferenceQueue<>();
        return;
      }
      // Secondary stays null here, which getUnmodifiableMap relies on to build its cached copy on
      // the first call.
      this.primary = new HashMap<>();
      return;
    }
    this.primary = new ByteArrayOutputStream(512);
    ByteArrayOutputStream stream = (ByteArrayOutputStream) this.primary;
    // The data stream writes through to the buffer held in primary, so bytes written via secondary
    // are read back from primary.
    this.secondary = new DataOutputStream(stream);
  }

  /**
   * Kind 14 keeps the application context rather than the one passed in, so the held context
   * outlives any activity that supplied it.
   */
  public MultiCallback(Context context) {
    kind = 14;
    b12 b12Var = new b12();
    this.primary = context.getApplicationContext();
    this.secondary = b12Var;
  }

  /**
   * Kind 2, billing logging. Primary holds the logging context copied into every event, and
   * secondary holds the transport the log methods send through.
   */
  public MultiCallback(Context context, w5_2 loggingContext) {
    kind = 2;
    BillingLogTransport billingTransport = new BillingLogTransport();
    // Any throwable while starting the transport runtime or obtaining the transport marks the
    // transport disabled instead of escaping the constructor.
    try {
      TransportRuntime.initialize(context);
      billingTransport.transport = TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE).getTransport("PLAY_BILLING_LIBRARY", new Encoding("proto"), new FileNameSanitizer());
    } catch (Throwable unused) {
      billingTransport.disabled = true;
    }
    this.secondary = billingTransport;
    this.primary = loggingContext;
  }

  public MultiCallback(Object primary, int kind, Object secondary) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  public MultiCallback(Object primary, Object secondary, int kind) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Argument order differs from the other two-object constructors: secondary comes first, and the
   * trailing int is ignored.
   */
  public MultiCallback(Object secondary, Object primary, int kind, int unused) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Kind 5 stores a string and a jb_2 value as its pair.
   */
  public MultiCallback(String str, jb_2 jbValue) {
    kind = 5;
    this.primary = str;
    this.secondary = jbValue;
  }

  // Lazily caches a read-only copy of the backing map.
  public final synchronized Map getUnmodifiableMap() {
    // The copy is built once, on the first call, and then reused, so later changes to primary's
    // map do not show in the returned view. The method is synchronized so that concurrent first
    // calls build only one copy.
    if (((Map) secondary) == null) {
      Map map = (Map) primary;
      secondary = Collections.unmodifiableMap(new HashMap<>(map));
    }
    return (Map) secondary;
  }

  /**
   * Finds the smallest pixel count among formats large enough to fill the viewport in params. It
   * then marks each track selectable when no such limit was found, or when the track's pixel count
   * is known and within that limit.
   */
  @Override
  public final zt1 b(int rendererIndex, m30 group, int[] formatSupport) {
    int maxPixelsToRetain;
    is1 unused = sq2.j;
    jq2 params = (jq2) primary;
    int mixedMimeTypeSupport = ((int[]) secondary)[rendererIndex];
    int viewportWidth = params.a;
    int viewportHeight = params.b;
    // An unbounded viewport side leaves the limit at Integer.MAX_VALUE, which later marks every
    // track selectable.
    if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
      maxPixelsToRetain = Integer.MAX_VALUE;
      for (int formatIndex = 0; formatIndex < group.a; formatIndex++) {
        g1_2 format = group.d[formatIndex];
        int formatWidth = format.s;
        if (formatWidth > 0) {
          int formatHeight = format.t;
          if (formatHeight > 0) {
            // Swap the viewport sides when the orientation may change and differs from the format's.
            Point point = (!params.c || (formatWidth <= formatHeight) == (viewportWidth <= viewportHeight)) ? new Point(viewportWidth, viewportHeight) : new Point(viewportHeight, viewportWidth);
            int orientedViewportWidth = point.x;
            int ceilingOffset = 1;
            int orientedViewportHeight = point.y;
            int widthTimesViewportHeight = formatWidth * orientedViewportHeight;
            int heightTimesViewportWidth = formatHeight * orientedViewportWidth;
            // Fits the format's aspect ratio into the viewport, and adding the divisor minus one
            // rounds the derived side up. For a 1920x1080 viewport and a 1440x1080 format,
            // 1440*1080 = 1,555,200 is below 1080*1920 = 2,073,600, so the else branch gives
            // ceil(1,555,200/1080) = 1440 by 1080.
            if (widthTimesViewportHeight >= heightTimesViewportWidth) {
              int sdkInt = q71.a;
              point = new Point(orientedViewportWidth, (heightTimesViewportWidth + formatWidth - ceilingOffset) / formatWidth);
            } else {
              int sdkInt = q71.a;
              point = new Point((widthTimesViewportHeight + formatHeight - ceilingOffset) / formatHeight, orientedViewportHeight);
            }
            int width = format.s;
            int height = format.t;
            int pixelCount = width * height;
            // A format qualifies when both sides reach at least 98% of the fitted size, truncated
            // to int, and the smallest qualifying pixel count wins. In the example, 1440 >= 1411
            // and 1080 >= 1058, so the limit drops to 1,555,200.
            if (width >= ((int) (point.x * 0.98f)) && height >= ((int) (point.y * 0.98f)) && pixelCount < maxPixelsToRetain) {
              maxPixelsToRetain = pixelCount;
            }
          }
        }
      }
    } else {
      maxPixelsToRetain = Integer.MAX_VALUE;
    }
    // Collects one entry per track, in group order, with formatSupport read at the same index.
    rs1 builder = new rs1();
    for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
      int trackPixelCount = group.d[trackIndex].a();
      // A track whose a() returns -1 is unselectable unless the limit stayed at Integer.MAX_VALUE.
      builder.x(new rq2(rendererIndex, group, trackIndex, params, formatSupport[trackIndex], maxPixelsToRetain == Integer.MAX_VALUE || (trackPixelCount != -1 && trackPixelCount <= maxPixelsToRetain)));
    }
    return builder.B();
  }

  /**
   * Wraps the event in a message that carries the logging context from primary and sends it
   * through the transport in secondary. Null events are dropped, and any throwable is logged
   * rather than rethrown, so a logging failure does not reach the caller.
   */
  public final void log(h5_2 event) {
    if (event == null) {
      return;
    }
    try {
      h6_2 builder = i6_2.u();
      builder.f((w5_2) primary);
      builder.e();
      i6_2.o((i6_2) builder.b, event);
      ((BillingLogTransport) secondary).log((i6_2) builder.b());
    } catch (Throwable th) {
      o0_2.g("BillingLogger", "Unable to log.", th);
    }
  }

  public final void log(k5_2 event) {
    if (event == null) {
      return;
    }
    try {
      h6_2 builder = i6_2.u();
      builder.f((w5_2) primary);
      builder.e();
      i6_2.p((i6_2) builder.b, event);
      ((BillingLogTransport) secondary).log((i6_2) builder.b());
    } catch (Throwable th) {
      o0_2.g("BillingLogger", "Unable to log.", th);
    }
  }

  /**
   * Same flow as the other overloads, storing the event through a different setter on the message.
   */
  public final void log(p5_2 event) {
    try {
      h6_2 builder = i6_2.u();
      builder.f((w5_2) primary);
      builder.e();
      i6_2.q((i6_2) builder.b, event);
      i6_2 message = (i6_2) builder.b();
      ((BillingLogTransport) secondary).log(message);
    } catch (Throwable th) {
      o0_2.g("BillingLogger", "Unable to log.", th);
    }
  }

  public final void log(m6_2 event) {
    try {
      BillingLogTransport billingTransport = (BillingLogTransport) secondary;
      h6_2 builder = i6_2.u();
      builder.f((w5_2) primary);
      builder.e();
      i6_2.s((i6_2) builder.b, event);
      billingTransport.log((i6_2) builder.b());
    } catch (Throwable th) {
      o0_2.g("BillingLogger", "Unable to log.", th);
    }
  }

  public final void log(o6_2 event) {
    if (event == null) {
      return;
    }
    try {
      h6_2 builder = i6_2.u();
      builder.f((w5_2) primary);
      builder.e();
      i6_2.t((i6_2) builder.b, event);
      ((BillingLogTransport) secondary).log((i6_2) builder.b());
    } catch (Throwable th) {
      o0_2.g("BillingLogger", "Unable to log.", th);
    }
  }

  /**
   * If the first task succeeded with a bundle containing the google.messenger key, this sends the
   * stored request bundle and converts the reply through BundleConverter on DirectExecutor.
   * Otherwise it returns the original task unchanged, failures included.
   */
  @Override
  public final Object then(Task<Object> task) {
    DataRequestSender sender = (DataRequestSender) primary;
    Bundle bundle = (Bundle) secondary;
    // Throws NullPointerException here if no sender is held, before the task is inspected.
    sender.getClass();
    if (task.isSuccessful()) {
      Bundle result = (Bundle) task.getResult();
      if (result != null && result.containsKey("google.messenger")) {
        return sender.sendRequest(bundle).onSuccessTask(DirectExecutor.INSTANCE, BundleConverter.INSTANCE);
      }
    }
    return task;
  }

  /**
   * Forwards the error's converted form to the listener in primary; a RemoteException is logged,
   * not rethrown.
   */
  @Override
  public final void onFailure(AdError adError) {
    try {
      ((gz) primary).zzf(adError.zza());
    } catch (RemoteException e) {
      zzm.zzh("", e);
    }
  }

  /**
   * A null ad reports an error to the listener and returns null. Otherwise the ad is wrapped and
   * passed to the listener, and a new a00 built from secondary is returned even if that call threw
   * a RemoteException.
   */
  @Override
  public final Object onSuccess(Object result) {
    MediationInterscrollerAd mediationInterscrollerAd = (MediationInterscrollerAd) result;
    a00 a00Var = null;
    if (mediationInterscrollerAd == null) {
      zzm.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
      try {
        ((gz) primary).zze("Adapter returned null.");
      } catch (RemoteException e) {
        zzm.zzh("", e);
      }
    } else {
      try {
        ((gz) primary).s1(new vy(mediationInterscrollerAd));
      } catch (RemoteException e) {
        zzm.zzh("", e);
      }
      a00Var = new a00((zx) secondary);
    }
    return a00Var;
  }

  /**
   * String failures become an AdError with code 0 and domain "undefined", then take the same path
   * as other failures.
   */
  @Override
  public final void onFailure(String message) {
    onFailure(new AdError(0, message, "undefined"));
  }

  /**
   * Builds the inner value from the b12 in secondary and pairs it with the context in primary,
   * matching the Context constructor, whose secondary is a b12.
   */
  @Override
  public final zv1 zza_4() {
    j42 inner = ((b12) (uu1) secondary).zza_4();
    return new n02((Context) primary, inner);
  }

  /**
   * Ignores all four arguments and sends an htmlLoaded message carrying the id stored in
   * secondary's map.
   */
  @Override
  public final void zza(boolean z, int i, String str, String str2) {
    HashMap hashMap = new HashMap();
    hashMap.put("messageType", "htmlLoaded");
    hashMap.put("id", (String) ((Map) secondary).get("id"));
    xq0 xq0Var = (xq0) primary;
    xq0Var.b.b(hashMap);
  }

  @Override
  public final void zza() {
    ((s61) primary).c.L((mo) secondary);
  }

  @Override
  public final void zza(Object obj) {
    // Hands the payload held in secondary to the listener passed in.
    dj2 listener = (dj2) obj;
    pc0 payload = (pc0) secondary;
    listener.m(payload);
    int i = payload.a;
  }

  /**
   * Success handler; kind decides how the result is cast and where it is delivered.
   */
  @Override
  public final void zzb(Object obj) {
    switch (kind) {
      case 7:
        {
          List list = ((si0) obj).a;
          yw1 callback = (yw1) primary;
          ui0 ui0Var = (ui0) secondary;
          // A null or empty list skips chaining and runs rh directly on the ui0's executor.
          if (list != null && !list.isEmpty()) {
            // Chain each pending future after the previous one, ignoring earlier failures.
            ListenableFuture<Object> future = ax1.W(null);
            for (ListenableFuture<Object> item : (List<ListenableFuture<Object>>) list) {
              // Each step first recovers any failure of the chain so far through c50, then starts
              // the next item through ti0, all on the same executor, so items run one after
              // another.
              future = ax1.Z(ax1.U(future, Throwable.class, new c50(1, callback), ui0Var.a), new ti0(ui0Var, callback, item, 0), ui0Var.a);
            }
            // Completion of the whole chain is reported once, through LoadCompletionCallback.
            ax1.d0(future, new LoadCompletionCallback(ui0Var, callback), ui0Var.a);
          } else {
            ui0Var.a.execute(new rh(4, callback));
          }
          return;
        }
      case 9:
        ((qa0) obj).K((String) primary, (yt) secondary);
        return;
      case 11:
        // Locks the u41 so that recording the result and starting the next item cannot interleave
        // with the failure branch, which takes the same lock.
        synchronized (((u41) secondary)) {
          ((u41) secondary).h.c((k51) obj, (mg1) primary);
          mg1 next = ((u41) secondary).h.a();
          if (next != null) {
            ((u41) secondary).b(next);
          }
        }
        return;
      case 10:
        try {
          ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
          // Two flags read from zzbe.zzc() choose the path. The first picks d1, which also
          // receives the request in primary, over u. The second also stamps binder-call-start with
          // the current time into the request's bundle when that bundle exists.
          if ((Boolean) zzbe.zzc().a(yn.i2)) {
            if ((Boolean) zzbe.zzc().a(yn.j2)) {
              BaseBundle bundle = ((zzbvx) primary).m;
              if (bundle != null) {
                bundle.putLong("binder-call-start", zzv.zzC().currentTimeMillis());
              }
            }
            ((e30) secondary).d1(parcelFileDescriptor, (zzbvx) primary);
          } else {
            ((e30) secondary).u(parcelFileDescriptor);
          }
        } catch (RemoteException e) {
          zze.zzb("Service can't call client", e);
        }
        return;
      // Every other kind lands here and casts primary to ki1 and secondary to ni1.
      default:
        ((ni1) secondary).f.c.d0((ki1) primary);
        return;
    }
  }

  /**
   * Failure counterpart of zzb, using the same per-kind field types.
   */
  @Override
  public final void zza(Throwable th) {
    switch (kind) {
      // Reports the error to the callback first, then dispatches follow-up work for the ui0 on
      // b70.e.
      case 7:
        ((yw1) primary).zza(th);
        final ui0 ui0Var = (ui0) secondary;

        b70.e.execute(new DispatchRunnable(8, ui0Var));
        return;
      // Failures are ignored for kind 9.
      case 9:
        return;
      case 11:
        synchronized ((u41) secondary) {
          ((u41) secondary).h.b((mg1) primary);
          mg1 next = ((u41) secondary).h.a();
          // When the failed item's v0 flag is clear, only the next item is started. When it is
          // set, every remaining item is drained and started in turn, still inside the lock.
          if (!((mg1) primary).v0) {
            if (next != null) {
              ((u41) secondary).b(next);
            }
            return;
          }
          while (next != null) {
            ((u41) secondary).b(next);
            next = ((u41) secondary).h.a();
          }
        }
        return;
      // The throwable is converted by zzba.zzb before it reaches the client; a RemoteException
      // from that call is logged.
      case 10:
        try {
          ((e30) secondary).p(zzba.zzb(th));
        } catch (RemoteException e) {
          zze.zzb("Service can't call client", e);
        }
        return;
      default:
        ((ni1) secondary).f.c.S((ki1) primary, th);
        return;
    }
  }
}
