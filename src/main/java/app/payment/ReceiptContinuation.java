/*
 * Holds the suspended state of PaymentFragment.selectMerchantAppId between resumptions;
 * invokeSuspend stores the resumed value and calls that method again with this object so it
 * continues from its saved state.
 */
package app.payment;

import coroutines.ContinuationStep;

public final class ReceiptContinuation extends ContinuationStep {
    public String type;
    public Integer count;
    public Object result;
    public int resumeState;
    public final PaymentFragment outer;

    public ReceiptContinuation(PaymentFragment paymentFragment, ContinuationStep continuation) {
        super(continuation);
        this.outer = paymentFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= 0x80000000;
        return PaymentFragment.selectMerchantAppId(this.outer, null, null, this);
    }
}
