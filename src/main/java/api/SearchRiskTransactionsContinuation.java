/*
 * Saves the resumed result in L$0, marks label with its sign bit, and calls searchRiskTransactions
 * again passing null and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchRiskTransactionsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public SearchRiskTransactionsContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.searchRiskTransactions(null, this);
    }
}
