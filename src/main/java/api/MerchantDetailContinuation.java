/*
 * Records the resumed result in L$0, sets label's sign bit, and calls getMerchantDetail again with
 * 0 and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MerchantDetailContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public MerchantDetailContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getMerchantDetail(0, this);
    }
}
