/*
 * Carries the suspended locals of PaymentFragment.pollSmsPaymentStatus, such as its callback,
 * request, mode, counter and limit, across suspension points. invokeSuspend saves the resumed
 * value, sets the top bit of resumeState and calls that method again with this object so it
 * continues from where it stopped.
 */
package app.payment;

import app.sfin.common.network.dto.PaymentRequestCreateRequest;
import callbacks.SingleArgAction;
import coroutines.ContinuationStep;
import runtime.StringHolder;

public final class PaymentRequestContinuation extends ContinuationStep {
    public SingleArgAction callback;
    public PaymentFragment owner;
    public StringHolder mode;
    public int counter;
    public int limit;
    public PaymentRequestCreateRequest request;
    public Object result;
    public int resumeState;
    public String type;
    public final PaymentFragment outer;

    public PaymentRequestContinuation(PaymentFragment paymentFragment, ContinuationStep continuation) {
        super(continuation);
        this.outer = paymentFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= 0x80000000;
        return PaymentFragment.pollSmsPaymentStatus(this.outer, null, null, null, this);
    }
}
