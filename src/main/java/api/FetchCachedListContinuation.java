/*
 * L$0 holds a td.a_2 value; here only the result goes into L$1, label's sign bit is set, and
 * fetchCachedList is re-entered with this object.
 */
package api;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCachedListContinuation extends ContinuationImpl {
    public Mutex L$0;
    public Object L$1;
    public int label;
    public final CachedListLoader this$0;

    public FetchCachedListContinuation(CachedListLoader cachedListLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = cachedListLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$1 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchCachedList(this);
    }
}
