/*
 * L$0 holds a td.a_2 value; resuming stores the result in L$1, sets label's sign bit and re-enters
 * TokenRefresher.withRefreshLock with this object.
 */
package api;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WithRefreshLockContinuation extends ContinuationImpl {
    public Mutex L$0;
    public Object L$1;
    public int label;
    public final TokenRefresher this$0;

    public WithRefreshLockContinuation(TokenRefresher tokenRefresher, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = tokenRefresher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$1 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.withRefreshLock(this);
    }
}
