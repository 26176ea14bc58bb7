/*
 * Saves the state of PortalApi.getSalesByMerchant while suspended and re-enters it, passing null
 * for its three arguments and itself as the continuation.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSalesByMerchantContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetSalesByMerchantContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set in label marks the next call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getSalesByMerchant(null, null, null, this);
    }
}
