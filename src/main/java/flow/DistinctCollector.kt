/*
 * Wraps a downstream FlowCollector and shares a Ref.ObjectRef slot with the caller. The
 * constructor used decides which behaviour applies and what the slot holds.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Mode 0 forwards a value only when it differs from the previous one;
 * mode 1 records a failure of the downstream collector before rethrowing it.
 */
class DistinctCollector<T> private constructor(
    private val mode: Int,
    private val downstream: FlowCollector<T>,
    private val lastValue: Ref.ObjectRef<Any?>
) : FlowCollector<T> {

    /**
     * Selects mode 0, in which the shared slot holds the last forwarded value.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(owner: DistinctFlow<*>, lastValue: Ref.ObjectRef<Any?>, downstream: FlowCollector<T>) : this(0, downstream, lastValue)

    /**
     * Selects mode 1, in which the shared slot receives the thrown error.
     */
    constructor(downstream: FlowCollector<T>, lastValue: Ref.ObjectRef<Any?>) : this(1, downstream, lastValue)

    override suspend fun emit(value: T) {
        if (mode == 0) {
            val latestValue = this.lastValue.element
            // od.c_2.b marks that no value has been collected yet
            if (latestValue === od.c_2.b || latestValue != value) {
                // The slot is updated before emitting, so a value counts as seen even if
                // downstream throws.
                this.lastValue.element = value
                this.downstream.emit(value)
            }
        } else {
            try {
                this.downstream.emit(value)
            } catch (err: Throwable) {
                // The error is stored before the rethrow and overwrites whatever the slot held.
                this.lastValue.element = err
                throw err
            }
        }
    }
}
