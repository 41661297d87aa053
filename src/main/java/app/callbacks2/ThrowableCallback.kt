/*
 * Wraps one captured object so it can serve as a Media3 consumer, a data transport critical
 * section, a Play services continuation or a transfer function. Each method casts reference to the
 * type it needs, and with no type field the role follows from which interface the caller uses. The
 * continuation turns a messaging response bundle into a token string or throws an IOException.
 */
package app.callbacks2

import android.os.Bundle
import android.util.Log

import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader as UploadCoordinator
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import java.io.IOException

/**
 * Adapter that forwards several callback interfaces to the captured [reference].
 */
class ThrowableCallback(
    val reference: Any,
) : DoubleFunction,
    Consumer<Any>,
    SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?> {

    override fun accept(cause: Any) {
        val throwable = reference as Throwable
        val listener = cause as DrmSessionEventListener.EventDispatcher
        // Reports the captured throwable to each dispatcher passed in. The throwable must be an
        // Exception for the cast to succeed.
        listener.drmSessionManagerError(throwable as Exception)
    }

    override fun execute(): Any? {
        val coordinator = reference as UploadCoordinator
        // Clears the stored client metrics and returns null as the section's value.
        coordinator.metricsStore.resetClientMetrics()
        return null
    }

    @Throws(IOException::class)
    override fun then(param: Task<Any?>): Any? {
        // getResult rethrows an IOException the task failed with. A null bundle is treated as the
        // service being unavailable.
        val bundle: Bundle? = param.getResult(IOException::class.java) as Bundle?
        if (bundle == null) throw IOException("SERVICE_NOT_AVAILABLE")
        // Looks for registration_id first and falls back to unregistered; either one is returned
        // as the result.
        var token = bundle.getString("registration_id")
        if (token == null) {
            token = bundle.getString("unregistered")
            if (token == null) {
                val error = bundle.getString("error")
                // With neither key present, an RST error maps to INSTANCE_ID_RESET and any other
                // error is thrown with its own text as the message.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // A bundle with no token and no error is logged with a fresh stack trace and
                // reported as SERVICE_NOT_AVAILABLE.
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return token
    }

    override fun transform(param: Double): Double {
        val calculator = reference as TransferCurve
        // Same inverse curve as ResultHandler.transform but without the shift terms. With
        // threshold 0.1 and linearSlope 2, an input of 0.1 is below 0.2 and returns 0.05.
        return if (param >= calculator.threshold * calculator.linearSlope) {
            (Math.pow(param, 1.0 / calculator.gamma) - calculator.offset) / calculator.scale
        } else {
            param / calculator.linearSlope
        }
    }
}
