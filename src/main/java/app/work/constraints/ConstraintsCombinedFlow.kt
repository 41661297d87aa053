package app.work.constraints

import androidx.work.impl.constraints.ConstraintsState as ConstraintState
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

// Emits the first state that is not ConstraintsMet, or ConstraintsMet when every flow reports it.
class ConstraintsCombinedFlow(private val flows: Array<Flow<ConstraintState>>) : Flow<ConstraintState> {
    override suspend fun collect(collector: FlowCollector<ConstraintState>) {
        // Flow order sets precedence: the earliest flow whose constraint is not met wins. Nothing is
        // emitted until every flow has emitted once.
        combineTransform(*flows) { it ->
            emit(
                it.firstOrNull { x -> x != ConstraintsMet }
                    ?: ConstraintsMet
            )
        }.collect(collector)
    }
}
