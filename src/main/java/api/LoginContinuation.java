/*
 * Keeps the state of AuthRepository.login across a suspension, including config, url and two
 * further strings, and re-enters login when resumed.
 */
package api;

import com.google.gson.Gson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public Gson config;
    public String url;
    public String L$2;
    public String L$3;
    public Object result;
    public int label;
    public final AuthRepository this$0;

    public LoginContinuation(AuthRepository authRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells the re-entered login that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.login(null, null, this);
    }
}
