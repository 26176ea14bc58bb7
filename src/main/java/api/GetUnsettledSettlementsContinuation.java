/*
 * Saves the state of PortalApi.getUnsettledSettlements while suspended and calls the method again,
 * with itself as the continuation, when resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetUnsettledSettlementsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetUnsettledSettlementsContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getUnsettledSettlements(this);
    }
}
