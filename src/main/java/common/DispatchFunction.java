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

import app.reporting.MultiTypeDelegate;

import collections.CollectionHelpers;
import collections.CollectionSizes;
import collections.CollectionUtils;

import coroutines.CoroutineLauncher;

import diff.DiffCalculator;
import diff.DiffOutcome;

import functions.SuspendFunction2;

import http.ServerResponse;
import http.SessionRepository;

import kc.f_2;

import kd.l1_2;
import kd.v_2;
import kd.z0_2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import notice.NoticeItem;

import tasks.ValueRunnable;

import text.NumberParser;
import text.StringReplacer;
import text.StringUtils;

import ui.HistoryDiffCallback;
import ui.NoticeDetailLoader;
import ui.PaymentHistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DispatchFunction implements SuspendFunction2 {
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
                ServerResponse response = (ServerResponse) p1;
                SessionRepository sessionRepository = (SessionRepository) p2;
                Intrinsics.checkNotNullParameter(response, "<unused var>");
                Intrinsics.checkNotNullParameter(sessionRepository, "<unused var>");
                return file;
            }
            case 1: {
                MultiTypeDelegate multiTypeDelegate = (MultiTypeDelegate) this.argument;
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
                int index = StringUtils.indexOfAny(charSequence, chars, startIndex, false);
                if (index >= 0) {
                    result = new f_2(Integer.valueOf(index), 1);
                }
                return result;
            }
            case 3: {
                List list = (List) this.argument;
                CharSequence charSequence = (CharSequence) p1;
                int startIndex = ((Integer) p2).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                f_2 match;
                search: {
                    // A single delimiter needs only a plain substring search; with several, each
                    // position is tried in turn below.
                    if (list.size() == 1) {
                        String str = (String) CollectionHelpers.single(list);
                        int foundIndex = StringUtils.indexOf(charSequence, str, startIndex, false, 4);
                        if (foundIndex >= 0) {
                            match = new f_2(Integer.valueOf(foundIndex), str);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative startIndex is clamped to 0 before scanning.
                        int index = startIndex >= 0 ? startIndex : 0;
                        ed.a_2 indices = new ed.c_2(index, charSequence.length(), 1);
                        // Strings are compared with StringReplacer.regionMatches and other
                        // CharSequences with StringUtils.regionMatchesImpl; apart from that, both
                        // branches scan the same way.
                        boolean isString = charSequence instanceof String;
                        int step = indices.Y;
                        int last = indices.X;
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
                                    } while (!StringReplacer.regionMatches(0, index, str2.length(), str2, str3, false));
                                    String found = (String) candidate;
                                    if (found != null) {
                                        match = new f_2(Integer.valueOf(index), found);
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
                                } while (!StringUtils.regionMatchesImpl(str4, 0, charSequence, index, str4.length(), false));
                                String found = (String) candidate;
                                if (found != null) {
                                    match = new f_2(Integer.valueOf(index), found);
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
                    result = new f_2(match.W, Integer.valueOf(((String) match.X).length()));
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
                Long noticeId = NumberParser.toLongOrNull(noticeItem.id);
                if (noticeId != null) {
                    long id = noticeId.longValue();
                    // The loader runs in the activity's lifecycle scope, so it is cancelled with
                    // the activity. It receives the id, the activity and the tapped position.
                    CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(noticeQnaActivity), null, null, new NoticeDetailLoader(id, noticeQnaActivity, itemPosition, null), 3);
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
                    ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(days, 10));
                    for (Object item : days) {
                        int next = position + 1;
                        // If position overflows to a negative value, this throws instead of
                        // indexing wrongly.
                        if (position < 0) {
                            CollectionUtils.throwIndexOverflow();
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
                    DiffOutcome diffOutcome = DiffCalculator.calculate(new HistoryDiffCallback(oldItems, arrayList, 2));
                    paymentHistoryAdapter.items = CollectionHelpers.toList(arrayList);
                    diffOutcome.dispatchTo(paymentHistoryAdapter);
                    // Finally loads the chosen day's data, keyed by dayKey of its day field.
                    salesCalendarFragment.loadDay(salesCalendarFragment.dayKey(calendarDayData.day));
                }
                return unit;
            }
            default: {
                // Runs once per context element, with count as the running total; each element is
                // compared with the element stored under the same key in the collector's context.
                od.q_2 collector = (od.q_2) this.argument;
                int count = ((Integer) p1).intValue();
                oc.f_2 element = (oc.f_2) p2;
                oc.g_2 key = element.getKey();
                oc.f_2 collectElement = collector.a0.z(key);
                // For the job key, the emitting job must descend from the collector's own job; any
                // other result throws the IllegalStateException below.
                if (key == v_2.X) {
                    z0_2 collectJob = (z0_2) collectElement;
                    z0_2 job = (z0_2) element;
                    // Walk up through scope coroutines to the job that actually emits
                    while (job != null) {
                        // The walk stops at the collector's job, or at the first job that is not a
                        // pd.q_2. Each parent comes from the handle stored in l1_2.X, and a
                        // missing handle ends the walk with null.
                        if (job == collectJob || !(job instanceof pd.q_2)) {
                            result = job;
                            break;
                        }
                        pd.q_2 scope = (pd.q_2) job;
                        kd.m_2 parentHandle = (kd.m_2) l1_2.X.get(scope);
                        if (parentHandle != null) {
                            job = parentHandle.getParent();
                            continue;
                        }
                        job = null;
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
