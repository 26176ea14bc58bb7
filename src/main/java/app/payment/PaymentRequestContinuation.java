/*
 * Carries the suspended locals of PaymentFragment.pollSmsPaymentStatus, such as its callback,
 * request, mode, counter and limit, across suspension points. invokeSuspend saves the resumed
 * value, sets the top bit of resumeState and calls that method again with this object so it
 * continues from where it stopped.
 */
package app.payment;

import app.sfin.common.network.dto.PaymentRequestCreateRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class PaymentRequestContinuation extends ContinuationImpl {
    public Function1 callback;
    public PaymentFragment owner;
    public Ref.ObjectRef mode;
    public int counter;
    public int limit;
    public PaymentRequestCreateRequest request;
    public Object result;
    public int resumeState;
    public String type;
    public final PaymentFragment outer;

    public PaymentRequestContinuation(PaymentFragment paymentFragment, Continuation continuation) {
        super(continuation);
        this.outer = paymentFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= 0x80000000;
        return PaymentRequests.pollSmsPaymentStatus(this.outer, null, null, null, this);
    }
}
