/*
 * Saves the state of PortalApi.getTermsList while suspended and calls the method again, with
 * itself as the continuation, when resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetTermsListContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetTermsListContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set in label marks this as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getTermsList(this);
    }
}
