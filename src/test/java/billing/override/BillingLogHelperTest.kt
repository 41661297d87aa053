/*
 * Pins what BillingLogHelper builds from a sub response code, a thread id and a BillingResult. The
 * response code and debug message go into resultDetails, with an optional message on the second
 * builder. truncatedExceptionInfo joins the exception's class name and message with a colon and
 * keeps 40 characters at most.
 */
package billing.override

import com.android.billingclient.api.a_2 as BillingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BillingLogHelperTest {
    @Test
    fun payloadsCarryTheResultSubCodeThreadAndOptionalMessage() {
        // The first argument becomes subResponseCode (3) and the second threadId (42).
        val plain = BillingLogHelper.createLogPayload(3, 42, BillingResult(6, "error"))!!
        assertEquals(42, plain.threadId)
        with(plain.resultDetails) {
            assertEquals(6, responseCode)
            assertEquals("error", debugMessage)
            assertEquals(3, subResponseCode)
            assertNull(message)
        }

        val withMessage = BillingLogHelper.createLogPayloadWithMessage(4, 7, BillingResult(2, "down"), "retry")!!
        assertEquals(7, withMessage.threadId)
        with(withMessage.resultDetails) {
            assertEquals(2, responseCode)
            assertEquals("down", debugMessage)
            assertEquals(4, subResponseCode)
            assertEquals("retry", message)
        }
        // A null message argument stays null in resultDetails.
        assertNull(BillingLogHelper.createLogPayloadWithMessage(4, 7, BillingResult(2, "down"), null)!!.resultDetails.message)

        assertEquals(5, BillingLogHelper.createCodePayload(5)!!.subResponseCode)
    }

    @Test
    fun exceptionInfoIsClassAndMessageCutToFortyCharacters() {
        assertEquals("IllegalStateException:bad", BillingLogHelper.truncatedExceptionInfo(IllegalStateException("bad")))
        // With no exception message, the text keeps the class name and colon and has nothing after
        // them.
        assertEquals("RuntimeException:", BillingLogHelper.truncatedExceptionInfo(RuntimeException()))
        val long = BillingLogHelper.truncatedExceptionInfo(RuntimeException("x".repeat(50)))!!
        // "RuntimeException:" is 17 characters, so 23 of the 50 x's survive the 40-character cut.
        assertEquals(("RuntimeException:" + "x".repeat(50)).substring(0, 40), long)
        // A null exception gives null rather than text.
        assertNull(BillingLogHelper.truncatedExceptionInfo(null))
    }
}
