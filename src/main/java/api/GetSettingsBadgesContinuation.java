/*
 * Saves the state of PortalApi.getSettingsBadges while suspended and calls the method again, with
 * itself as the continuation, once resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSettingsBadgesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetSettingsBadgesContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getSettingsBadges(this);
    }
}
