/*
 * Writes the resumed result to L$0, flags label's sign bit, and calls createPaymentRequest again
 * with two nulls and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreatePaymentRequestContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public CreatePaymentRequestContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createPaymentRequest(null, null, this);
    }
}
