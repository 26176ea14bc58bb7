/*
 * Keeps a String in L$0 and puts the resumed result in L$1, then flags label's sign bit and
 * re-enters revokePaymentRequest with null arguments.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RevokePaymentRequestContinuation extends ContinuationImpl {
    public String L$0;
    public Object L$1;
    public int label;
    public final PortalApi this$0;

    public RevokePaymentRequestContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$1 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.revokePaymentRequest(null, null, this);
    }
}
