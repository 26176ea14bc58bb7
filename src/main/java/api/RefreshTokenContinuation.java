/*
 * Captures the resumed result in L$0, sets the sign bit of label, and re-invokes
 * TokenRefresher.refreshToken with this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshTokenContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final TokenRefresher this$0;

    public RefreshTokenContinuation(TokenRefresher tokenRefresher, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = tokenRefresher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshToken(this);
    }
}
