/*
 * The merchant / agency info screen against the stand-in portal: a franchise row's merchant
 * with its profile rows and this month's sales card, the settings entry of a franchise user (its
 * own merchant) and of an agent (its agency).
 */
package app.sfin.sfinpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.PortalSession;
import app.sfin.sfinpay.R;

import auth.AuthStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MerchantInfoActivityTest {
    /**
     * One portal server serves the whole class.
     */
    @ClassRule
    public static final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @After
    public void signOut() {
        // Clears the token after each test, so a session does not carry over into the next test.
        AuthStore.accessToken = null;
    }

    private static MerchantInfoActivity open(Intent intent) throws Exception {
        MerchantInfoActivity activity = Robolectric.buildActivity(MerchantInfoActivity.class, intent).setup().get();
        // Loading ends either with the name filled in or with the empty message shown; the
        // out-of-scope test depends on the second case.
        PortalSession.waitFor(() -> !text(activity, R.id.tv_info_name).isEmpty()
                || activity.findViewById(R.id.tv_info_empty).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(MerchantInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The profile rows as "label=value". */
    private static List<String> rows(MerchantInfoActivity activity) {
        List<String> rows = new ArrayList<>();
        LinearLayout container = activity.findViewById(R.id.ll_info_rows);
        // Each child holds a label and a value view, joined as "label=value", for example
        // "대표자=정분식".
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_row_label)).getText() + "="
                    + ((TextView) row.findViewById(R.id.tv_row_value)).getText());
        }
        return rows;
    }

    @Test
    public void franchiseRowOpensMerchantWithProfileAndSales() throws Exception {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantInfoActivity.class)
                .putExtra(MerchantInfoActivity.EXTRA_MERCHANT_ID, 103);
        MerchantInfoActivity activity = open(intent);
        // The monthly sales card appears after the profile, so the test waits for it as well.
        PortalSession.waitFor(() -> activity.findViewById(R.id.card_month_sales).getVisibility() == View.VISIBLE);

        assertEquals("가맹점 정보", text(activity, R.id.tv_header_title));
        assertEquals("에스핀 분식 서초점", text(activity, R.id.tv_info_name));
        assertEquals("M103", text(activity, R.id.tv_info_code));
        assertEquals("휴면", text(activity, R.id.tv_info_status));
        List<String> rows = rows(activity);
        assertTrue(rows.contains("대표자=정분식"));
        assertTrue(rows.contains("사업자번호=214-34-56789"));
        assertTrue(rows.contains("주소=서울특별시 서초구 서초대로 33"));
        assertTrue(rows.contains("VAN=NICE"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_month_sales).getVisibility());
        // Only the shape is checked, since the figures depend on the current month: a one- or
        // two-digit month, a comma-grouped amount with " 원", and a count with 건.
        assertTrue(text(activity, R.id.tv_month_sales_label).matches("\\d{1,2}월 매출"));
        assertTrue(text(activity, R.id.tv_month_sales_amount).matches("[\\d,]+ 원"));
        assertTrue(text(activity, R.id.tv_month_sales_count).matches("[\\d,]+건"));
    }

    @Test
    public void settingsEntryShowsOwnMerchantOrAgency() throws Exception {
        PortalSession.signIn("shop01", "Sfin1234!", "F");
        // Without a merchant id, the screen shows the signed-in user's own record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantInfoActivity.class);
        MerchantInfoActivity own = open(intent);
        assertEquals("가맹점 정보", text(own, R.id.tv_header_title));
        assertEquals("에스핀 카페 강남점", text(own, R.id.tv_info_name));
        assertEquals("정상", text(own, R.id.tv_info_status));

        // The same intent opened by an agent shows the agency record instead.
        PortalSession.signIn("agent01", "Agent1234!", "A");
        MerchantInfoActivity agency = open(intent);
        assertEquals("영업대행사 정보", text(agency, R.id.tv_header_title));
        assertEquals("에스핀 강남대리점", text(agency, R.id.tv_info_name));
        assertEquals("AG010", text(agency, R.id.tv_info_code));
        List<String> rows = rows(agency);
        assertTrue(rows.contains("이메일=gangnam@agency.example"));
        assertTrue(rows.contains("사업자번호=211-81-11111"));
        // Agencies get no monthly sales card.
        assertEquals(View.GONE, agency.findViewById(R.id.card_month_sales).getVisibility());
    }

    @Test
    public void merchantOutsideScopeShowsMessage() throws Exception {
        PortalSession.signIn("agent01", "Agent1234!", "A");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantInfoActivity.class)
                .putExtra(MerchantInfoActivity.EXTRA_MERCHANT_ID, 201);
        MerchantInfoActivity activity = open(intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_info_empty).getVisibility());
        assertEquals("정보를 불러올 수 없습니다", text(activity, R.id.tv_info_empty));
    }
}
