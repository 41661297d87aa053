package app.work.constraints

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

// Emits the first state that is not Unknown, or Unknown when every flow reports it.
class ConstraintsCombinedFlow(private val flows: Array<Flow<ConstraintState>>) : Flow<ConstraintState> {
    override suspend fun collect(collector: FlowCollector<ConstraintState>) {
        // Flow order sets precedence: the earliest flow with a known state wins. Nothing is
        // emitted until every flow has emitted once.
        combineTransform(*flows) { it ->
            emit(
                it.firstOrNull { x -> x != ConstraintState.Unknown }
                    ?: ConstraintState.Unknown
            )
        }.collect(collector)
    }
}
