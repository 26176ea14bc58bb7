/*
 * Carries resume state for HomeFragment.hideSkeletonAfterDelay. n stores the result, sets the sign
 * bit of labelBits and calls that method again with this object.
 */
package app.payment;

public final class SuspendContinuation extends qc.c_2 {
    public HomeFragment pendingOwner;
    public Object result;
    public int labelBits;
    public final HomeFragment owner;

    public SuspendContinuation(HomeFragment owner, qc.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override public final Object n(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return HomeFragment.hideSkeletonAfterDelay(this.owner, this);
    }
}
