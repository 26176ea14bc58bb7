/*
 * Saves the state of PortalApi.markSettingsBadgesRead across a suspension and re-enters the
 * method, with itself as the continuation, once resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MarkSettingsBadgesReadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public MarkSettingsBadgesReadContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells the re-entered call it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.markSettingsBadgesRead(this);
    }
}
