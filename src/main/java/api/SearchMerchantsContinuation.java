/*
 * Records the resumed result in L$0 and sets label's sign bit before calling
 * PortalApi.searchMerchants again with this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchMerchantsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public SearchMerchantsContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.searchMerchants(this);
    }
}
