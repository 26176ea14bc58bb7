/*
 * Keeps PortalApi.getSalesCalendar's state across a suspension, including one Integer in L$0, and
 * calls it again with itself as the continuation when resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSalesCalendarContinuation extends ContinuationImpl {
    public Integer L$0;
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetSalesCalendarContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells the re-entered call that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getSalesCalendar(null, null, this);
    }
}
