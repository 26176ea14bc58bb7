/*
 * Bundles several unrelated two-argument callbacks into one class; kind picks the behaviour, and
 * argument holds the object that behaviour captured. The cases cover a download step that returns
 * its captured file, download progress reporting, finding the next delimiter in text by single
 * characters or by strings, opening a notice's detail, selecting a day in the sales calendar, and
 * a per-element check folded over a coroutine context during flow collection. The kinds share no
 * state. Each case casts argument, p1 and p2 to the types it expects, so a mismatched argument
 * fails with ClassCastException on the first call.
 */
package common;

import androidx.lifecycle.LifecycleOwnerKt;

import app.sfin.sfinpay.activity.NoticeQnaActivity;

import app.payment.CalendarDayData;
import app.payment.SalesCalendarFragment;

import model.NoticeItem;

import tasks.ValueRunnable;

import callback.ActivityCallback;

import androidx.recyclerview.widget.DiffUtil;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

import ui.HistoryDiffCallback;
import ui.NoticeDetailLoader;
import ui.PaymentHistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DispatchFunction implements Function2 {
    /**
     * Fixed at construction: values 0 to 5 pick a case, and any other value picks the context
     * check in default.
     */
    public final int kind;
    public final Object argument;

    public DispatchFunction(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        Object result = null;
        int position = 0;
        switch (this.kind) {
            case 0: {
                // Apart from requiring both parameters to be non-null, this case ignores them and
                // returns the captured file as its result.
                File file = (File) this.argument;
                Response response = (Response) p1;
                Request sessionRepository = (Request) p2;
                Intrinsics.checkNotNullParameter(response, "<unused var>");
                Intrinsics.checkNotNullParameter(sessionRepository, "<unused var>");
                return file;
            }
            case 1: {
                ActivityCallback multiTypeDelegate = (ActivityCallback) this.argument;
                long downloaded = ((Long) p1).longValue();
                long total = ((Long) p2).longValue();
                // A non-positive total means the size is unknown, so nothing is posted and
                // dividing by it is avoided; e.g. 512 of 2048 bytes posts 25.
                if (total > 0) {
                    // Progress in percent
                    ApkDownloadManager.mainHandler.post(new ValueRunnable((int) (((downloaded * 1.0f) / total) * 100), 2, multiTypeDelegate));
                }
                return unit;
            }
            case 2: {
                char[] chars = (char[]) this.argument;
                CharSequence charSequence = (CharSequence) p1;
                int startIndex = ((Integer) p2).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                // Searches from startIndex for the first of the captured chars. A hit yields an
                // f_2 of that index and 1, the width of a one-character delimiter; no hit returns
                // null.
                int index = StringsKt.indexOfAny(charSequence, chars, startIndex, false);
                if (index >= 0) {
                    result = new Pair(Integer.valueOf(index), 1);
                }
                return result;
            }
            case 3: {
                List list = (List) this.argument;
                CharSequence charSequence = (CharSequence) p1;
                int startIndex = ((Integer) p2).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                Pair match;
                search: {
                    // A single delimiter needs only a plain substring search; with several, each
                    // position is tried in turn below.
                    if (list.size() == 1) {
                        String str = (String) CollectionsKt.single(list);
                        int foundIndex = StringsKt.indexOf(charSequence, str, startIndex, false);
                        if (foundIndex >= 0) {
                            match = new Pair(Integer.valueOf(foundIndex), str);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative startIndex is clamped to 0 before scanning.
                        int index = startIndex >= 0 ? startIndex : 0;
                        IntProgression indices = new IntRange(index, charSequence.length());
                        // Strings are compared with StringReplacer.regionMatches and other
                        // CharSequences with StringUtils.regionMatchesImpl; apart from that, both
                        // branches scan the same way.
                        boolean isString = charSequence instanceof String;
                        int step = indices.getStep();
                        int last = indices.getLast();
                        if (isString) {
                            // If index is already past last for the step's direction, the range is
                            // empty and null is returned without testing any delimiter.
                            if (step > 0 && index <= last || step < 0 && last <= index) {
                                while (true) {
                                    Iterator it = list.iterator();
                                    Object candidate;
                                    String str2;
                                    String str3;
                                    // At each index the delimiters are tried in list order, and
                                    // the first match wins rather than the longest. With [a, ab]
                                    // on xab the match is index 1 with a; with [ab, a] it is index
                                    // 1 with ab.
                                    do {
                                        if (!it.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = it.next();
                                        str2 = (String) candidate;
                                        str3 = (String) charSequence;
                                    } while (!StringsKt.regionMatches(str2, 0, str3, index, str2.length(), false));
                                    String found = (String) candidate;
                                    if (found != null) {
                                        match = new Pair(Integer.valueOf(index), found);
                                        break search;
                                    }
                                    // The scan checks for equality before stepping, so it ends
                                    // exactly at last and never steps past it.
                                    if (index == last) {
                                        break;
                                    }
                                    index += step;
                                }
                                match = null;
                            } else {
                                match = null;
                            }
                        } else if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                Iterator it2 = list.iterator();
                                Object candidate;
                                String str4;
                                do {
                                    if (!it2.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = it2.next();
                                    str4 = (String) candidate;
                                } while (!StringsKt.regionMatchesImpl(str4, 0, charSequence, index, str4.length(), false));
                                String found = (String) candidate;
                                if (found != null) {
                                    match = new Pair(Integer.valueOf(index), found);
                                    break search;
                                }
                                if (index == last) {
                                    break;
                                }
                                index += step;
                            }
                            match = null;
                        } else {
                            match = null;
                        }
                    }
                }
                if (match != null) {
                    // The matched string is replaced by its length, so the ab match above returns
                    // index 1 and 2.
                    result = new Pair(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length()));
                }
                return result;
            }
            case 4: {
                NoticeQnaActivity noticeQnaActivity = (NoticeQnaActivity) this.argument;
                NoticeItem noticeItem = (NoticeItem) p1;
                int itemPosition = ((Integer) p2).intValue();
                int defaultValue = NoticeQnaActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(noticeItem, "item");
                // Notice ids arrive as strings; an id that does not parse as a long is silently
                // ignored, and nothing is launched.
                Long noticeId = StringsKt.toLongOrNull(noticeItem.id);
                if (noticeId != null) {
                    long id = noticeId.longValue();
                    // The loader runs in the activity's lifecycle scope, so it is cancelled with
                    // the activity. It receives the id, the activity and the tapped position.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(noticeQnaActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new NoticeDetailLoader(id, noticeQnaActivity, itemPosition).load(continuation));
                }
                return unit;
            }
            case 5: {
                SalesCalendarFragment salesCalendarFragment = (SalesCalendarFragment) this.argument;
                int dayIndex = ((Integer) p1).intValue();
                CalendarDayData calendarDayData = (CalendarDayData) p2;
                Intrinsics.checkNotNullParameter(calendarDayData, "dayData");
                int previousIndex = salesCalendarFragment.selectedDayIndex;
                // Tapping the day that is already selected, or a day whose isEmpty is true,
                // changes nothing.
                if (dayIndex != previousIndex && !calendarDayData.isEmpty) {
                    // The new index is stored before the rebuild; the loop compares against the
                    // locals previousIndex and dayIndex, not the field.
                    salesCalendarFragment.selectedDayIndex = dayIndex;
                    Iterable days = (Iterable) salesCalendarFragment.days;
                    // Builds a fresh list rather than editing days in place; the old list stays
                    // untouched until the field is reassigned.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(days, 10));
                    for (Object item : days) {
                        int next = position + 1;
                        // If position overflows to a negative value, this throws instead of
                        // indexing wrongly.
                        if (position < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        CalendarDayData calendarDayData2 = (CalendarDayData) item;
                        // The previous day is copied with the flag false and the chosen day with
                        // it true; all other days are reused as they are. If previousIndex matches
                        // no entry, only the chosen day changes.
                        if (position == previousIndex) {
                            calendarDayData2 = CalendarDayData.copy$default(calendarDayData2, 0, false, 495);
                        } else if (position == dayIndex) {
                            calendarDayData2 = CalendarDayData.copy$default(calendarDayData2, 0, true, 495);
                        }
                        arrayList.add(calendarDayData2);
                        position = next;
                    }
                    salesCalendarFragment.days = arrayList;
                    PaymentHistoryAdapter paymentHistoryAdapter = salesCalendarFragment.calendarAdapter;
                    // calendarAdapter must be initialised before any day can be tapped; otherwise
                    // this throws.
                    if (paymentHistoryAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                        throw null;
                    }
                    List oldItems = (List) paymentHistoryAdapter.items;
                    // The diff is computed from the adapter's current items before they are
                    // replaced, and then dispatched so the adapter is told which rows changed.
                    DiffUtil.DiffResult diffOutcome = DiffUtil.calculateDiff(new HistoryDiffCallback(oldItems, arrayList, 2));
                    paymentHistoryAdapter.items = CollectionsKt.toList(arrayList);
                    diffOutcome.dispatchUpdatesTo(paymentHistoryAdapter);
                    // Finally loads the chosen day's data, keyed by dayKey of its day field.
                    salesCalendarFragment.loadDay(salesCalendarFragment.formatDate(calendarDayData.day));
                }
                return unit;
            }
            default: {
                // Runs once per context element, with count as the running total; each element is
                // compared with the element stored under the same key in the collector's context.
                SafeCollector collector = (SafeCollector) this.argument;
                int count = ((Integer) p1).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) p2;
                CoroutineContext.Key key = element.getKey();
                CoroutineContext.Element collectElement = collector.collectContext.get(key);
                // For the job key, the emitting job must descend from the collector's own job; any
                // other result throws the IllegalStateException below.
                if (key == Job.Key) {
                    Job collectJob = (Job) collectElement;
                    Job job = (Job) element;
                    // Walk up through scope coroutines to the job that actually emits
                    while (job != null) {
                        // The walk stops at the collector's job, or at the first job that is not a
                        // pd.q_2. Each parent comes from the handle stored in l1_2.X, and a
                        // missing handle ends the walk with null.
                        if (job == collectJob || !(job instanceof ScopeCoroutine)) {
                            result = job;
                            break;
                        }
                        ScopeCoroutine scope = (ScopeCoroutine) job;
                        job = scope.getParent();
                    }
                    if (result != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + result + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString());
                    }
                    // The job element counts as a match only when the collector has a job of its
                    // own.
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    // Any other element that differs pins count at Integer.MIN_VALUE, so later
                    // increments can never bring it up to a real match count.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return Integer.valueOf(count);
            }
        }
    }
}
