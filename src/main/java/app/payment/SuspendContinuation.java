/*
 * Carries resume state for HomeFragment.hideSkeletonAfterDelay. n stores the result, sets the sign
 * bit of labelBits and calls that method again with this object.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public HomeFragment pendingOwner;
    public Object result;
    public int labelBits;
    public final HomeFragment owner;

    public SuspendContinuation(HomeFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return HomeFragment.hideSkeletonAfterDelay(this.owner, this);
    }
}
