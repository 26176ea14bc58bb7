/*
 * Keeps PortalApi.getSalesSummary's state across a suspension, including two strings in L$0 and
 * L$1 and an Integer in L$2, and re-enters the method when resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSalesSummaryContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public Integer L$2;
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetSalesSummaryContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getSalesSummary(null, null, null, this);
    }
}
