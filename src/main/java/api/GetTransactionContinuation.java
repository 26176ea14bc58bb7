/*
 * Saves the state of PortalApi.getTransaction while suspended and re-enters it with a null
 * argument and itself as the continuation.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetTransactionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetTransactionContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set in label marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getTransaction(null, this);
    }
}
