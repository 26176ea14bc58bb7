/*
 * Keeps the state of AuthRepository.refresh across a suspension, including config, url and one
 * further string, and re-enters refresh when resumed.
 */
package api;

import com.google.gson.Gson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Gson config;
    public String url;
    public String L$2;
    public Object result;
    public int label;
    public final AuthRepository this$0;

    public RefreshContinuation(AuthRepository authRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refresh(null, this);
    }
}
