/*
 * Holds the suspended state of PaymentFragment.selectMerchantAppId between resumptions;
 * invokeSuspend stores the resumed value and calls that method again with this object so it
 * continues from its saved state.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiptContinuation extends ContinuationImpl {
    public String type;
    public Integer count;
    public Object result;
    public int resumeState;
    public final PaymentFragment outer;

    public ReceiptContinuation(PaymentFragment paymentFragment, Continuation continuation) {
        super(continuation);
        this.outer = paymentFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= 0x80000000;
        return PaymentRequests.selectMerchantAppId(this.outer, null, null, this);
    }
}
