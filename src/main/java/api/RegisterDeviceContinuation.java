/*
 * Saves the state of PortalApi.registerDevice while suspended and re-enters it with two null
 * arguments and itself as the continuation.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterDeviceContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortalApi this$0;

    public RegisterDeviceContinuation(PortalApi portalApi, ContinuationImpl completion) {
        super(completion);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells the re-entered call it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.registerDevice(null, null, this);
    }
}
