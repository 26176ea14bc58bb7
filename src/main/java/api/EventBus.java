/*
 * Keeps one shared _events instance, and the events wrapper built around it, as static fields.
 */
package api;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public abstract class EventBus {
    public static final MutableSharedFlow _events = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public static final SharedFlow events = FlowKt.asSharedFlow(EventBus._events);
}
