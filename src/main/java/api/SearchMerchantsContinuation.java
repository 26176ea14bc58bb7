/*
 * Records the resumed result in L$0 and sets label's sign bit before calling
 * PortalApi.searchMerchants again with this object.
 */
package api;

public final class SearchMerchantsContinuation extends qc.c_2 {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public SearchMerchantsContinuation(PortalApi portalApi, qc.c_2 continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object n(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.searchMerchants(this);
    }
}
