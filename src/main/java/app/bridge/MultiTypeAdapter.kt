/*
 * Acts as one callback object shared by many library interfaces: the integer kind picks which
 * branch an entry point runs, and target holds the state that branch works on. The constructors
 * set that pair: the no-argument one picks kind 21, the (size, type) one builds a LinkedHashMap
 * for kind 16 or a SparseArray for kind 0, the WorkDatabase one picks kind 1, and the companion
 * factories produce kind 15. Every override casts target to the type it expects, so a mismatched
 * kind and target fails with ClassCastException only when the method is called. logBreadcrumb
 * reads the sink that registerEventReceiver stores in target, so registration must come first.
 */
package app.bridge

import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.SparseArray

import androidx.work.impl.WorkDatabase

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.ConfigValueImpl
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfigImpl
import com.google.android.datatransport.runtime.time.Clock as TimeSource
import com.google.android.gms.common.api.internal.RemoteCall as RemoteRequest
import com.google.android.gms.common.internal.Preconditions as Checks
import com.google.android.gms.internal.appset.AppSetClient
import com.google.android.gms.internal.appset.AppSetService
import com.google.android.gms.internal.appset.InfoCallback
import com.google.android.gms.internal.appset.ParcelCodec
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.analytics.EventReceiver
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSink
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource

import com.google.android.gms.ads.internal.client.zzbe
import com.google.android.gms.ads.internal.client.zzu
import com.google.android.gms.ads.internal.util.client.zzm
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.util.zzs
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.ads.an
import com.google.android.gms.internal.ads.bk
import com.google.android.gms.internal.ads.bn
import com.google.android.gms.internal.ads.d70
import com.google.android.gms.internal.ads.dr0
import com.google.android.gms.internal.ads.e11
import com.google.android.gms.internal.ads.er0
import com.google.android.gms.internal.ads.g40
import com.google.android.gms.internal.ads.g70
import com.google.android.gms.internal.ads.ii1
import com.google.android.gms.internal.ads.im0
import com.google.android.gms.internal.ads.jp
import com.google.android.gms.internal.ads.k82
import com.google.android.gms.internal.ads.l9_2
import com.google.android.gms.internal.ads.ln1
import com.google.android.gms.internal.ads.lw
import com.google.android.gms.internal.ads.n71
import com.google.android.gms.internal.ads.nw
import com.google.android.gms.internal.ads.og1
import com.google.android.gms.internal.ads.p32
import com.google.android.gms.internal.ads.pg0
import com.google.android.gms.internal.ads.qa0
import com.google.android.gms.internal.ads.qg0
import com.google.android.gms.internal.ads.sw
import com.google.android.gms.internal.ads.tb0
import com.google.android.gms.internal.ads.tf2
import com.google.android.gms.internal.ads.tg1
import com.google.android.gms.internal.ads.u71
import com.google.android.gms.internal.ads.ue1
import com.google.android.gms.internal.ads.vk
import com.google.android.gms.internal.ads.wl
import com.google.android.gms.internal.ads.xi1
import com.google.android.gms.internal.ads.yn
import com.google.android.gms.internal.ads.yw1
import com.google.android.gms.internal.ads.zp
import com.google.android.gms.internal.ads.zx0

import download.CompletionAction
import download.DownloadManager
import download.DownloadTracker

import factory.InstanceFactory

import id.DependencyModule

import inject.InstanceSource

import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections

import network.ResponseHandler
import network.ResponseListener

import org.json.JSONException
import org.json.JSONObject


// Shared callback object; [kind] selects which behaviour each entry point runs, [target] holds its state.
open class MultiTypeAdapter : InstanceFactory, ln1, tb0, g70, RewardItem, im0, yw1, bk, u71, ii1, RemoteRequest, DownloadTracker.Listener, ResponseListener, EventReceiver, BreadcrumbSource, InstanceSource {

    /**
     * The only values tested anywhere in this class are 2, 4, 5, 8, 9, 10 and 11; any other kind
     * takes each method's else branch, and methods with no branch ignore kind entirely.
     */
    var kind: Int
    /**
     * Set by the constructors and replaced by registerEventReceiver; logBreadcrumb, getAmount and
     * getType accept null here, while the other methods cast it directly.
     */
    var target: Any? = null

    constructor() {
        // 21 matches no branch, so such an instance runs the else path of every method that
        // branches on kind.
        kind = 21
    }
    // Kind 16 backs a provider map sized for [size] entries; any other kind becomes kind 0 over a SparseArray.
    constructor(size: Int, type: Int) {
        // Any type other than 16 is not kept: the instance always becomes kind 0, whatever type
        // was passed.
        when (type) {
            16  -> {
                kind = type
                // The capacity is chosen so that size entries fit without a resize at the default
                // 0.75 load factor: size 2 gives 3, size 12 gives 12 / 0.75 + 1 = 17, and sizes at
                // or above 1073741824 give Integer.MAX_VALUE.
                target = LinkedHashMap<Any?, Any?>(
                    when {
                        size < 3 -> size + 1
                        size < 1073741824 -> ((size.toFloat() / 0.75f) + 1.0f).toInt()
                        else -> Integer.MAX_VALUE
                    }
                )
            }
            else  -> {
                kind = 0
                // The SparseArray is only pre-sized here; none of the methods shown read it back.
                target =  SparseArray<Any?>(size)
            }
        }
    }
    /**
     * Nothing checks that target has the type the chosen kind will later cast it to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }
    /**
     * Kind 1 is tested by no branch, so this instance runs each method's else path.
     */
    constructor(workDatabase: WorkDatabase) {
        kind = 1
        target = workDatabase
    }

    /**
     * Overwrites whatever target held before, so an instance used as a breadcrumb source should
     * serve no other role; the debug message is written only when that log tag is enabled at
     * DEBUG.
     */
    final override fun registerEventReceiver(handler: BreadcrumbSink) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    final override fun b(time: Long, event: e11) {
        zp.k(time, event, (target as l9_2).b)
    }

    /**
     * Builds the binder transaction by hand: interface token, a 1 marking that a parcelable
     * follows, the request, then the callback binder, sent as transaction code 1. The answer
     * arrives through InfoCallback completing source; reply only carries a remote exception, which
     * readException rethrows, and the finally block recycles both parcels even when transact or
     * readException throws.
     */
    final override fun requestService(client: Any, completion: Any?) {
        val appSetClient = client as AppSetClient
        val source = completion as TaskCompletionSource<Any>

        val service = appSetClient.getService() as AppSetService

        val request = com.google.android.gms.appset.zza(null, null)
        val callback = InfoCallback(source)

        val data = Parcel.obtain()
        data.writeInterfaceToken(service.descriptor)
        val marker = ParcelCodec.marker
        data.writeInt(1)
        request.writeToParcel(data, 0)
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            service.remote.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /**
     * The manager argument is not used; only the CompletionAction held in target runs.
     */
    final override fun triggerCallback(manager: DownloadManager) {
        (target as CompletionAction).perform()
    }

    final override fun reportError(name: String?, code: Int, error: Throwable?, data: ByteArray?, extras: Map<*, *>?) {
        (target as ResponseHandler).handleResponse(name, code, error, data, extras)
    }

    /**
     * When no receiver has been registered the event is dropped silently. A JSON failure is logged
     * and the event dropped too. Otherwise the sink receives "$A$:" followed by the JSON from
     * toEventJson.
     */
    final override fun logBreadcrumb(bundle: Bundle, eventName: String) {
        val handler = target as BreadcrumbSink?
        if (handler != null) {
            try {
                handler.record("\$A\$:" + toEventJson(bundle, eventName))
            } catch (exception: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Kind 10 passes target straight to pos.l; every other kind calls pos.k() first and only then
     * passes pos.b and target to bn.K.
     */
    final override fun g(pos: an) {
        when (kind) {
           10 -> { pos.l(target as wl?) }
           else -> {
               val value = target as vk?
               pos.k()
               bn.K(pos.b, value)
           }
        }
    }

    /**
     * Kind 2 assembles a scheduler configuration from the clock supplied by target; every other
     * kind returns target's dependency, and checkNotNull throws NullPointerException if that
     * dependency is null.
     */
    final override fun get(): Any? {
        when (kind) {
            2  -> {
                // Builds the scheduler configuration for every priority.
                val clock = (target as InstanceSource).get() as TimeSource?
                val configs = HashMap<Priority, SchedulerConfig.ConfigValue>()
                // DEFAULT gets delta 30000, max delay 86400000 and no flags.
                val defaultPriority = Priority.DEFAULT
                val defaultFlags = Collections.emptySet<SchedulerConfig.Flag>()
                if (defaultFlags == null) {
                    throw NullPointerException("Null flags")
                }
                val defaultDelta = 30000L
                val defaultMaxDelay = 86400000L
                var unsetVeryLow = ""
                var unsetDefault: String
                if (defaultDelta == null) {
                    unsetDefault = " delta"
                } else {
                    unsetDefault = ""
                }
                if (defaultMaxDelay == null) {
                    unsetDefault = unsetDefault + " maxAllowedDelay"
                }
                if (!unsetDefault.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + unsetDefault)
                }
                configs.put(defaultPriority, ConfigValueImpl(defaultDelta, defaultMaxDelay, defaultFlags))

                // HIGHEST shares DEFAULT's max delay but has the much shorter delta of 1000.
                val highestPriority = Priority.HIGHEST
                val highestFlags = Collections.emptySet<SchedulerConfig.Flag>()
                if (highestFlags == null) {
                    throw NullPointerException("Null flags")
                }
                val highestDelta = 1000L
                val highestMaxDelay = 86400000L
                var unsetHighest: String
                if (highestDelta == null) {
                    unsetHighest = " delta"
                } else {
                    unsetHighest = ""
                }
                if (highestMaxDelay == null) {
                    unsetHighest = unsetHighest + " maxAllowedDelay"
                }
                if (!unsetHighest.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + unsetHighest)
                }
                configs.put(highestPriority, ConfigValueImpl(highestDelta, highestMaxDelay, highestFlags))

                val veryLowPriority = Priority.VERY_LOW
                if (Collections.emptySet<SchedulerConfig.Flag>() == null) {
                    throw NullPointerException("Null flags")
                }
                val veryLowDelta = 86400000L
                val veryLowMaxDelay = 86400000L
                // VERY_LOW is the only priority carrying a flag, DEVICE_IDLE, and its delta equals
                // its max delay.
                val idleFlags = arrayOf(SchedulerConfig.Flag.DEVICE_IDLE)
                val veryLowFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(*idleFlags)))
                if (veryLowFlags == null) {
                    throw NullPointerException("Null flags")
                }
                if (veryLowDelta == null) {
                    unsetVeryLow = " delta"
                }
                if (veryLowMaxDelay == null) {
                    unsetVeryLow = unsetVeryLow + " maxAllowedDelay"
                }
                if (!unsetVeryLow.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + unsetVeryLow)
                }
                configs.put(veryLowPriority, ConfigValueImpl(veryLowDelta, veryLowMaxDelay, veryLowFlags))

                // The clock is checked only after all three entries are built, so a null clock
                // still ends in NullPointerException.
                if (clock == null) {
                    throw NullPointerException("missing required property: clock")
                }
                // Entries exist only for DEFAULT, HIGHEST and VERY_LOW, so this passes only if
                // Priority has no more values than those three.
                if (configs.keys.size < Priority.values().size)
                    throw IllegalStateException("Not all priorities have been configured")

                HashMap<Any?, Any?>()
                return SchedulerConfigImpl(clock, configs)
            }
            else -> {
                val data = (target as DependencyModule).dependency
                Checks.checkNotNull(data)
                return data
            }
        }
    }

    /**
     * Returns its argument unchanged; the only effect is the zzi() call on target when the jp.c
     * flag is on.
     */
    final override fun zza_3(value: Any?): Any? {
        if (jp.c.c() as Boolean) {
            (target as xi1).zzi()
        }
        return value
    }

    /**
     * Kind 11 records timing through setLastTimestamp, kind 8 hands the first list element to an
     * executor, and every other kind swaps a new result into the ue1 held in target.
     */
    final override fun zzb(result: Any?) {
        when (kind) {
            11 -> setLastTimestamp(result)
            8 -> {
                val list = result as List<*>
                val failure: RuntimeException
                try {
                    // An empty list throws IndexOutOfBoundsException and a wrong element type
                    // throws ClassCastException; both are caught and reported only when the yn.l5
                    // flag is on. A null first element just returns.
                    val ad = list[0] as qa0?
                    if (ad != null) {
                        val loader = target as er0
                        loader.c.execute(dr0(ad, 0))
                    }
                    return
                }
                catch (exception: IndexOutOfBoundsException) {
                    failure = exception
                }
                catch (exception: ClassCastException) {
                    failure = exception
                }
                if (zzbe.zzc().a(yn.l5) as Boolean) {
                    zzv.zzp().i("omid native display exp", failure)
                }
            }
            else -> {
                val that = target as ue1
                // Holds the ue1 lock for the whole swap, the same lock zza() takes to clear k, so
                // k can't be cleared between the old value's b() and the new result being stored,
                // registered and started with a().
                synchronized(that) {
                    result as pg0
                    (target as ue1).k?.b()
                    val element = target as ue1
                    element.k = result
                    result.j?.N(element)
                    val owner = target as ue1
                    owner.f.g(
                        qg0(result, owner, owner.f, owner.h)
                    )
                    result.a()
                }
            }
        }
    }

    /**
     * Kind 8 only reports the error, behind the yn.l5 flag; other kinds, behind yn.c6, pass group
     * 1 of a message matching zx0.h to e.f, and that group must parse as an Int or parseInt
     * throws.
     */
    final override fun zza(error: Throwable) {
        when (kind) {
            8 -> {
                if (zzbe.zzc().a(yn.l5) as Boolean) {
                    zzv.zzp().i("omid native display exp", error)
                }
            }
            else  -> {
                if (zzbe.zzc().a(yn.c6) as Boolean) {
                    val matcher = zx0.h.matcher(error.message)
                    if (matcher.matches()) {
                        val value = matcher.group(1)
                        ((target as zx0).e).f(Integer.parseInt(value))
                    }
                }
            }
        }
    }
    /**
     * Kind 9 and kind 5 each delegate one call; kind 4 records a latency and schedules follow-up
     * work; every other kind clears k under the same ue1 lock zzb uses.
     */
    final override fun zza() {
        when (kind) {
              9 -> (target as d70).b()
              5 -> (target as sw).d.j()
              4 -> {
                val handler = zzs.zza
                val  now = zzv.zzC().currentTimeMillis()
                val  vpp = target as  nw
                val start = vpp.c
                // The latency is now minus the start time kept in vpp.c; the log line prints the
                // list's first element, which equals this diff only when the list was empty before
                // the add.
                val diff = now - start

                val list = (vpp.b)
                list.add(diff)

                zze.zza("LoadNewJavascriptEngine(onEngLoaded) latency is " + list.get(0) + " ms.")
                // The delay comes from the yn.b flag read as an Int, so a flag holding another
                // type fails the cast here.
                val delay = (zzbe.zzc().a(yn.b) as Int).toLong()
                handler.postDelayed(lw(start, vpp.e, vpp.d, vpp.a, list), delay)
              }
          else  -> synchronized(target as ue1) { (target as ue1).k = null }
        }
    }
    /**
     * Ignores kind; hands target, possibly null, to the n71 passed in.
     */
    final override fun zza(obj: Any?) {
        val that = obj as n71
        val this_ = target as zzu?
        that.a(this_)
    }
    /**
     * Runs only when yn.c6 is on. The f call happens outside any lock, while the timestamp write
     * to timing.c is guarded by timing.h.
     */
    private fun setLastTimestamp(o : Any?) {
        val tg = o as tg1
        if (zzbe.zzc().a(yn.c6) as Boolean) {
            ((target as zx0).e).f((tg.b.c as og1).f)
            val element = target as zx0
            val timing = element.e
            val element2 = tg.b.c as og1
            val timestamp = element2.g
            synchronized(timing.h) {
                timing.c = timestamp
            }
        }
    }


    /**
     * A null target yields 0, and a RemoteException is logged and also yields 0, so callers can't
     * tell a failure from a real amount of 0.
     */
    final override fun getAmount(): Int {
        val item = target as g40? ?: return 0
        return try {
            item.zze()
        }
        catch (exception: RemoteException) {
            zzm.zzk("Could not forward getAmount to RewardItem", exception)
            0
        }
    }
    /**
     * Same fallback as getAmount: null target or a RemoteException both give null.
     */
    final override fun getType(): String? {
        val item = target as g40? ?: return null
        return try {
            item.zzf()
        }
        catch (exception: RemoteException) {
            zzm.zzk("Could not forward getType to RewardItem", exception)
            null
        }
    }

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(bundle: Bundle, eventName: String): String {
            val eventJson = JSONObject()
            val parametersJson = JSONObject()
            for (key in bundle.keySet()) {
                parametersJson.put(key, bundle.get(key))
            }
            eventJson.put("name", eventName)
            eventJson.put("parameters", parametersJson)
            return eventJson.toString()
        }

        @JvmStatic
        fun fromBytes(buf: ByteArray): MultiTypeAdapter {
            val p = MultiTypeAdapter(15,
              k82.a(buf)
            )
            return p
        }

        @JvmStatic
        fun createRandom(len: Int): MultiTypeAdapter {
            val   rnd = p32.a
            val    bytes  = ByteArray(len)
            (p32.a.get() as SecureRandom).nextBytes(bytes)
            return MultiTypeAdapter(15, k82.a(bytes))
        }
    }

/**
 * Works only when target is a k82; any other target fails the cast.
 */
fun getByteLength(): Int {
    val wrapped = target
    return (wrapped as k82).a.size
}

/**
 * Requires a LinkedHashMap target, as built by the (size, 16) constructor. A null provider throws
 * NullPointerException("provider"), while a duplicate key replaces the earlier provider and keeps
 * the key's original insertion position.
 */
fun putProvider(key: Any?, provider: tf2?) {
    if (provider == null) {
        throw NullPointerException("provider")
    }
    (target as LinkedHashMap<Any?, Any?>).put(key, provider)
}

/**
 * Open, unlike putProvider, so a subclass can intercept String-keyed registrations while still
 * reaching the same map.
 */
open fun addProvider(key: String?, provider: tf2?) {
    putProvider(key, provider)
}

/**
 * Like getByteLength, this needs a k82 target and fails the cast otherwise.
 */
fun toBytes(): ByteArray {
    val wrapped  = target as k82
    return wrapped.b()
}
}
