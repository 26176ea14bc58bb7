/*
 * Saves the resumed result in L$0, marks label with its sign bit, and calls searchRiskTransactions
 * again passing null and this object.
 */
package api;

public final class SearchRiskTransactionsContinuation extends qc.c_2 {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public SearchRiskTransactionsContinuation(PortalApi portalApi, qc.c_2 continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object n(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.searchRiskTransactions(null, this);
    }
}
