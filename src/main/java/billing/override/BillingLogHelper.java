/*
 * Static helpers that turn an exception into a short string and turn billing results or codes into
 * builder-made h5_2 or k5_2 objects. The two h5_2 methods fill an n5_2 details builder from the
 * result's a and b fields and a sub-response code, then wrap it with a thread id. Each method
 * catches its own failure, passes the tag, a message and the exception to o0_2.g, and returns
 * null, so callers must handle a null result.
 */
package billing.override;

import com.google.android.gms.internal.play_billing.g5_2;
import com.google.android.gms.internal.play_billing.h5_2;
import com.google.android.gms.internal.play_billing.k5_2;
import com.google.android.gms.internal.play_billing.l5_2;
import com.google.android.gms.internal.play_billing.n5_2;
import com.google.android.gms.internal.play_billing.o0_2;
import com.google.android.gms.internal.play_billing.x2_2;

public final class BillingLogHelper {
    /**
     * Upper bound on the string truncatedExceptionInfo returns; longer text is cut to its first 40
     * characters.
     */
    private static final int MAX_EXCEPTION_INFO_LENGTH = 40;
    private static final String TAG = "BillingLogger";

    // Forces BillingConstants to be initialized together with this class.
    static {
        int defaultValue = BillingConstants.defaultValue;
    }

    /**
     * Null input returns null, and a null message yields just the simple class name followed by a
     * colon.
     */
    public static String truncatedExceptionInfo(Exception e) {
        if (e == null) {
            return null;
        }
        try {
            String className = e.getClass().getSimpleName();
            String message = e.getMessage();
            String classNameAndMessage = className + ":" + (message == null ? "" : message);
            // Reading the field makes sure o0_2 is initialized.
            int ignored = o0_2.a;
            // For example, IllegalStateException with message "bad" gives
            // "IllegalStateException:bad", 25 characters, returned whole; text over 40 characters
            // keeps only characters 0 to 39.
            return classNameAndMessage.length() > MAX_EXCEPTION_INFO_LENGTH
                    ? classNameAndMessage.substring(0, MAX_EXCEPTION_INFO_LENGTH)
                    : classNameAndMessage;
        } catch (Throwable t) {
            o0_2.g(TAG,
                    "Unable to get truncated exception info", t);
            return null;
        }
    }

    /**
     * A null billingResult throws inside the try and comes back as null; only Exception is caught,
     * so an Error still propagates to the caller.
     */
    public static h5_2 createLogPayload(int subResponseCode,
                                        int threadId, com.android.billingclient.api.a_2 billingResult) {
        try {
            g5_2 sdkLogEventBuilder = h5_2.r();
            l5_2 resultDetailsBuilder = n5_2.s();
            int responseCode = billingResult.a;
            // The builder's e() is called before each direct write to its b object; keep that
            // pairing when adding fields.
            resultDetailsBuilder.e();
            n5_2.q((n5_2) resultDetailsBuilder.b, responseCode);
            String responseMessage = billingResult.b;
            resultDetailsBuilder.e();
            n5_2.p((n5_2) resultDetailsBuilder.b, responseMessage);
            resultDetailsBuilder.f(subResponseCode);
            // The finished details builder is attached first, then the thread id is written, and
            // b() produces the h5_2 that is returned.
            sdkLogEventBuilder.f(resultDetailsBuilder);
            sdkLogEventBuilder.e();
            h5_2.q((h5_2) sdkLogEventBuilder.b, threadId);
            return (h5_2) sdkLogEventBuilder.b();
        } catch (Exception e) {
            o0_2.g(TAG,
                    "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Works like createLogPayload, except that a non-null message is also written through n5_2.o,
     * and Throwable is caught instead of Exception, so Errors also end in null.
     */
    public static h5_2 createLogPayloadWithMessage(
            int subResponseCode, int threadId, com.android.billingclient.api.a_2 result,
            String message) {
        try {
            l5_2 resultDetailsBuilder = n5_2.s();
            int responseCode = result.a;
            resultDetailsBuilder.e();
            n5_2.q((n5_2) resultDetailsBuilder.b, responseCode);
            String responseMessage = result.b;
            resultDetailsBuilder.e();
            n5_2.p((n5_2) resultDetailsBuilder.b, responseMessage);
            resultDetailsBuilder.f(subResponseCode);
            // A null message leaves this field unset rather than writing null into it.
            if (message != null) {
                resultDetailsBuilder.e();
                n5_2.o((n5_2) resultDetailsBuilder.b, message);
            }
            g5_2 sdkLogEventBuilder = h5_2.r();
            sdkLogEventBuilder.f(resultDetailsBuilder);
            sdkLogEventBuilder.e();
            h5_2.q((h5_2) sdkLogEventBuilder.b, threadId);
            return (h5_2) sdkLogEventBuilder.b();
        } catch (Throwable e) {
            o0_2.g(TAG,
                    "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Builds a k5_2 holding only subResponseCode through its x2_2 builder, calling e() before the
     * single write.
     */
    public static k5_2 createCodePayload(int subResponseCode) {
        try {
            x2_2 vcFetchCodeBuilder = k5_2.q();
            vcFetchCodeBuilder.e();
            k5_2.p((k5_2) vcFetchCodeBuilder.b, subResponseCode);
            return (k5_2) vcFetchCodeBuilder.b();
        } catch (Exception e) {
            o0_2.g(TAG,
                    "Unable to create logging payload", e);
            return null;
        }
    }
}
