/*
 * Checks ConstraintsCombinedFlow by wrapping each given ConstraintsState in a one-value flow and
 * taking the first combined value. The earliest ConstraintsNotMet in argument order should come
 * out, and ConstraintsMet only when every input is met.
 */
package app.work.constraints

import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConstraintsCombinedFlowTest {
    /**
     * runBlocking returns the combined flow's first emission synchronously, so each assert
     * compares one settled value.
     */
    private fun combined(vararg states: ConstraintsState) = runBlocking {
        ConstraintsCombinedFlow(states.map { flowOf(it) }.toTypedArray<Flow<ConstraintsState>>()).first()
    }

    @Test
    fun reportsTheFirstUnmetConstraintElseMet() {
        // A met constraint ahead of unmet ones must not hide them; the earliest unmet one wins.
        assertEquals(ConstraintsNotMet(7), combined(ConstraintsMet, ConstraintsNotMet(7), ConstraintsNotMet(5)))
        assertEquals(ConstraintsMet, combined(ConstraintsMet, ConstraintsMet))
    }
}
