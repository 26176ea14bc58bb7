/*
 * On resumption the result goes into L$0 and label gets its sign bit before cancelLatestPayment is
 * re-entered with two nulls and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CancelLatestPaymentContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public CancelLatestPaymentContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cancelLatestPayment(null, null, this);
    }
}
