/*
 * Stores the resumed result in L$0, sets label's high bit, then calls getPaymentApps again with
 * two nulls and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PaymentAppsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public PaymentAppsContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPaymentApps(null, null, this);
    }
}
