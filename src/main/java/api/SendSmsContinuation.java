/*
 * Keeps the state of AuthRepository.sendSms across a suspension, including one string in L$0, and
 * re-enters sendSms when resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendSmsContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final AuthRepository this$0;

    public SendSmsContinuation(AuthRepository authRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendSms(null, null, this);
    }
}
