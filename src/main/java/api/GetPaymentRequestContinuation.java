/*
 * Saves the state of PortalApi.getPaymentRequest while it is suspended and re-enters that method,
 * with itself as the continuation, once the suspension completes.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetPaymentRequestContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetPaymentRequestContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the re-entered call as a resumption rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPaymentRequest(null, this);
    }
}
