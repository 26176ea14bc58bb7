/*
 * Opens the terms-and-policies screen against a portal server of its own and checks the list it
 * builds from the server's data. The list shows document titles in a fixed order, company rows
 * with dividers between them, and the customer-centre phone number. The test also checks the
 * intents that the call button and a terms row start. A second test calls addInfoRow directly to
 * check how a blank value is shown.
 */
package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.payment.PortalSession;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sfin.sfinpay.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The terms list shows the documents that have content (not the location terms), in display
 * order; a row opens the viewer; the company block and the customer centre come from the stand-in,
 * and the call button opens the dialer with the centre's digits.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsPoliciesTest {
    /**
     * The rule gives each test its own server, so nothing carries over between tests.
     */
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Before
    public void start() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
    }

    /**
     * Collects titles only from children that have a title view, so children without one are
     * skipped.
     */
    private static List<String> titles(LinearLayout rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_terms_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void termsListCompanyInfoAndRowsOpenDocuments() {
        TermsPoliciesActivity activity = Robolectric.buildActivity(TermsPoliciesActivity.class).setup().get();
        // Both lists fill in from network answers, so the wait covers both before anything is
        // checked.
        idleUntil(() -> !titles(activity.binding.llTermsRows).isEmpty() && activity.binding.llCompanyRows.getChildCount() > 0);

        // Checks the exact titles and their display order.
        assertEquals(List.of("서비스 이용약관", "전자금융거래 이용약관", "개인정보 처리방침"), titles(activity.binding.llTermsRows));
        // Four company rows with dividers between them.
        assertEquals(7, activity.binding.llCompanyRows.getChildCount());
        TextView firstValue = activity.binding.llCompanyRows.getChildAt(0).findViewById(R.id.tv_row_value);
        assertEquals("주식회사 에스핀", firstValue.getText().toString());
        assertEquals("1588-0000", activity.binding.tvCsPhone.getText().toString());
        assertEquals("© SFIN Corp. All rights reserved.", activity.binding.tvCopyright.getText().toString());

        activity.findViewById(R.id.tv_cs_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number holds only the digits; the hyphen shown in the label is dropped.
        assertEquals("tel:15880000", dial.getData().toString());

        // Index 2 is the third child of the rows layout.
        activity.binding.llTermsRows.getChildAt(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("PORTAL_ELECTRONIC_FINANCIAL_TERMS", open.getStringExtra("EXTRA_TERMS_TYPE"));
        assertEquals("전자금융거래 이용약관", open.getStringExtra("EXTRA_TERMS_TITLE"));
    }

    @Test
    public void blankCompanyValueShowsUnregistered() {
        TermsPoliciesActivity activity = Robolectric.buildActivity(TermsPoliciesActivity.class).setup().get();
        LinearLayout rows = new LinearLayout(activity);
        activity.addInfoRow(rows, "대표자", " ");
        activity.addInfoRow(rows, "주소", null);
        // Two rows plus one divider between them give three children, so the rows are at indices 0
        // and 2.
        assertEquals(3, rows.getChildCount());
        // A value of only a space and a null value both show the same unregistered text.
        assertEquals("미등록", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_row_value)).getText().toString());
        assertEquals("미등록", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_row_value)).getText().toString());
    }
}
