/*
 * L$0 holds the NoticeSearchRequest; resuming only writes the result into L$1, sets label's high
 * bit and calls searchNotices with a null request and this object.
 */
package api;

import app.sfin.common.network.dto.NoticeSearchRequest;

public final class SearchNoticesContinuation extends qc.c_2 {
    public NoticeSearchRequest L$0;
    public Object L$1;
    public int label;
    public final PortalApi this$0;

    public SearchNoticesContinuation(PortalApi portalApi, qc.c_2 continuation) {
        super(continuation);
        this.this$0 = portalApi;
    }

    @Override
    public final Object n(Object obj) {
        this.L$1 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.searchNotices(null, this);
    }
}
