/*
 * Carries PaymentRequests.pollKeyInPaymentStatus's state across suspension. On resume, invokeSuspend saves
 * the result, sets label's sign bit to mark a resumption rather than a fresh call, and re-enters
 * pollKeyInPaymentStatus with null and this object.
 */
package app.payment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public PaymentFragment host;
    public String text;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final PaymentFragment fragment;

    public OwnerContinuation(PaymentFragment paymentFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = paymentFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return PaymentRequests.pollKeyInPaymentStatus(this.fragment, null, this);
    }
}
