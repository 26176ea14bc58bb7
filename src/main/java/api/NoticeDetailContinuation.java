/*
 * Puts the resumed result in L$0, marks label's sign bit, and re-enters getNoticeDetail with 0L
 * and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoticeDetailContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PortalApi this$0;

    public NoticeDetailContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getNoticeDetail(0L, this);
    }
}
