/*
 * Stores the resumed result in L$0 and sets the sign bit of label, then hands itself back to
 * AuthRepository.verifySms with null arguments.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifySmsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final AuthRepository this$0;

    public VerifySmsContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.verifySms(null, null, null, this);
    }
}
