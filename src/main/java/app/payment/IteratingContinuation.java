/*
 * Keeps HomeFragment.loadList's locals across suspension. On resume, invokeSuspend stores the
 * result, sets label's sign bit so the re-entered call knows it is resuming rather than starting
 * fresh, and calls loadList again with this object.
 */
package app.payment;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratingContinuation extends ContinuationImpl {
    public String first;
    public String second;
    public List items;
    public Iterator iterator;
    public String current;
    public Object result;
    public int label;
    public final HomeFragment fragment;

    public IteratingContinuation(HomeFragment homeFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = homeFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return HomeFragment.loadList(this.fragment, this);
    }
}
