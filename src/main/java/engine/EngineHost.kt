package engine

import java.util.concurrent.Semaphore

/** An engine updated from a source under a lock; the engine is null until one is set. */
class EngineHost(val source: Source) {
    /**
     * One permit, so at most one holder updates the engine at a time.
     */
    val engineLock = Semaphore(1)

    var engine: Engine? = null

    fun interface Source {
        fun current(): Any?
    }

    fun interface Engine {
        fun update(value: Any?)
    }
}
