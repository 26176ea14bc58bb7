/*
 * L$0 holds the NoticeSearchRequest; resuming only writes the result into L$1, sets label's high
 * bit and calls searchNotices with a null request and this object.
 */
package api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.sfin.common.network.dto.NoticeSearchRequest;

public final class SearchNoticesContinuation extends ContinuationImpl {
    public NoticeSearchRequest L$0;
    public Object L$1;
    public int label;
    public final PortalApi this$0;

    public SearchNoticesContinuation(PortalApi portalApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$1 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.searchNotices(null, this);
    }
}
