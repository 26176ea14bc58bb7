/*
 * Saves the state of AuthRepository.resendSms across a suspension and re-enters it with two null
 * arguments and itself as the continuation.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResendSmsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository this$0;

    public ResendSmsContinuation(AuthRepository authRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resendSms(null, null, this);
    }
}
