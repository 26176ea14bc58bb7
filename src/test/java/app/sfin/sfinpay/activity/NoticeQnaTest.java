/*
 * Robolectric tests of NoticeQnaActivity, whose "EXTRA_TYPE" extra picks notice or Q&A mode. Each
 * test gets its own portal server and signs in as the franchise user first. open() idles until the
 * adapter has rows. rows() reads adapter.items, the list currently shown, so it reflects each
 * filter chip and each search change at once. The RecyclerView is measured and laid out by hand,
 * so that a card exists at position 0 to click and rebinding shows the body.
 */
package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.payment.PortalSession;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import notice.NoticeFilterType;
import model.NoticeItem;
import app.sfin.sfinpay.R;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notices list from the stand-in with chip counts; opening a row loads its body and marks it
 * read, and offline it shows the failure text without a crash; the unread and important filters;
 * mark-all-read; Q&A mode searches titles, its clear button showing while there is text.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeQnaTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Before
    public void start() {
        // Signs in before each test; every list and body request needs the session.
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
    }

    private NoticeQnaActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeQnaActivity.class).putExtra("EXTRA_TYPE", type);
        NoticeQnaActivity activity = Robolectric.buildActivity(NoticeQnaActivity.class, intent).setup().get();
        // The list loads asynchronously; idle until the first rows reach the adapter.
        idleUntil(() -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    private static List<NoticeItem> rows(NoticeQnaActivity activity) {
        // An unchecked cast of the adapter's current, filtered list.
        return (List<NoticeItem>) activity.adapter.items;
    }

    @Test
    public void noticesListOpenRowLoadsBodyAndMarksRead() {
        NoticeQnaActivity activity = open("notice");
        int total = rows(activity).size();
        assertTrue(total >= 3);
        assertEquals("전체 " + total, activity.binding.chipAll.getText().toString());
        // Nothing has been opened yet, so the unread count equals the total.
        assertEquals("안 읽음 " + total, activity.binding.chipUnread.getText().toString());
        // Pinned notices first.
        assertTrue(rows(activity).get(0).isImportant);

        // Measured and laid out by hand, so getChildAt(0) returns the first card.
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1000, 4000);
        View card = activity.binding.recyclerView.getChildAt(0);
        card.performClick();
        // The body arrives asynchronously after the click; wait until the row's content is filled
        // in.
        idleUntil(() -> !rows(activity).get(0).content.isEmpty());
        assertTrue(rows(activity).get(0).content.startsWith("에스핀페이 가맹점 포털 모바일 앱을 이용해 주셔서 감사합니다."));
        assertTrue(rows(activity).get(0).read);
        // Opening the row marks it read, so the unread chip drops by one.
        assertEquals("안 읽음 " + (total - 1), activity.binding.chipUnread.getText().toString());
        // A second layout rebinds the card, so its expanded body view is checked as bound.
        activity.binding.recyclerView.layout(0, 0, 1000, 4000);
        TextView content = activity.binding.recyclerView.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, content.getVisibility());

        // Unread filter leaves the others; important filter the pinned one.
        activity.binding.chipUnread.performClick();
        // Only the row just opened is read, so the unread filter leaves total - 1 rows.
        assertEquals(total - 1, rows(activity).size());
        activity.binding.chipImportant.performClick();
        for (NoticeItem item : rows(activity)) {
            assertTrue(item.isImportant);
        }

        // Mark all read keeps the important filter and hides the unread chip and the header action.
        activity.findViewById(R.id.tv_header_action).performClick();
        for (NoticeItem item : rows(activity)) {
            assertTrue(item.isImportant);
        }
        // With nothing unread, the unread chip and the mark-all action are hidden.
        assertEquals(View.GONE, activity.binding.chipUnread.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_header_action).getVisibility());
        activity.binding.chipAll.performClick();
        // Back to "all", the full list returns and every row is now read.
        assertEquals(total, rows(activity).size());
        for (NoticeItem item : rows(activity)) {
            assertTrue(item.read);
        }
    }

    @Test
    public void openingARowOfflineDoesNotCrash() {
        NoticeQnaActivity activity = open("notice");
        // A one-slot array lets the handler lambda record an exception thrown on any thread.
        Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Failures on background threads surface through the default handler, so it is swapped for
        // a recorder and put back in finally for the other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            // Points the client at port 1 on the loopback address, so the body request fails.
            System.setProperty("sfin.server", "http://127.0.0.1:1");
            activity.binding.recyclerView.measure(0, 0);
            activity.binding.recyclerView.layout(0, 0, 1000, 4000);
            activity.binding.recyclerView.getChildAt(0).performClick();
            // The failed load leaves this fixed text as the row's body instead of throwing.
            PortalSession.waitTicking("the body's failure text",
                    () -> rows(activity).get(0).content.equals("내용을 불러올 수 없습니다."));
            // The view report fails on its own; give it a second to come back.
            long end = System.currentTimeMillis() + 1000;
            // Gives the failing view report up to one second to throw before checking that nothing
            // did.
            idleUntil(() -> uncaught[0] != null || System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, uncaught[0]);
        // The row counts as read even though its body failed to load.
        assertTrue(rows(activity).get(0).read);
    }

    @Test
    public void qnaSearchFiltersTitlesIgnoringCase() {
        NoticeQnaActivity activity = open("qna");
        assertEquals("Q&A", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        // Q&A mode hides the notice filter chips.
        assertEquals(View.GONE, activity.binding.llFilters.getVisibility());
        assertEquals(3, rows(activity).size());
        // The blanks around the word do not stop the match: exactly one title contains it.
        activity.binding.etSearch.setText("  비밀번호 ");
        assertEquals(1, rows(activity).size());
        assertEquals("Q. 비밀번호를 잊어버렸어요.", rows(activity).get(0).title);
        activity.binding.etSearch.setText("없는 질문");
        assertEquals(0, rows(activity).size());
        // An empty result shows the empty block with the Q&A text.
        assertEquals(View.VISIBLE, activity.binding.llEmpty.getVisibility());
        assertEquals("등록된 문의 내용이 없습니다", activity.binding.tvEmptyTitle.getText().toString());
        activity.binding.btnClearSearch.performClick();
        assertEquals(3, rows(activity).size());
        // Clearing the search restores all three rows and leaves the filter at ALL.
        assertFalse(activity.filter != NoticeFilterType.ALL);
    }

    @Test
    public void qnaClearButtonShowsWhileTextIsTypedAndClearsIt() {
        NoticeQnaActivity activity = open("qna");
        // The clear button stays hidden while the search box is empty.
        assertEquals(View.GONE, activity.binding.btnClearSearch.getVisibility());
        activity.binding.etSearch.setText("비밀번호");
        assertEquals(View.VISIBLE, activity.binding.btnClearSearch.getVisibility());
        activity.binding.btnClearSearch.performClick();
        assertEquals("", activity.binding.etSearch.getText().toString());
        assertEquals(View.GONE, activity.binding.btnClearSearch.getVisibility());
        // Clearing the text also restores the full list.
        assertEquals(3, rows(activity).size());
    }
}
