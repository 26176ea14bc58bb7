/*
 * On resumption the result goes into L$0 and label gets its sign bit before cancelLatestPayment is
 * re-entered with two nulls and this object.
 */
package api;

public final class CancelLatestPaymentContinuation extends qc.c_2 {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public CancelLatestPaymentContinuation(PortalApi portalApi, qc.c_2 continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object n(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cancelLatestPayment(null, null, this);
    }
}
