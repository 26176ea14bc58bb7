/*
 * Keeps the resumed result in L$0 and sets label's sign bit before re-entering getHomeSales with
 * this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HomeSalesContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public HomeSalesContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getHomeSales(this);
    }
}
