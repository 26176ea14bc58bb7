/*
 * Saves the state of PortalApi.getProfile across a suspension and calls it again, with itself as
 * the continuation, when resumed.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public GetProfileContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells the re-entered getProfile that this is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getProfile(this);
    }
}
