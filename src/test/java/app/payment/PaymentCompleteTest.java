package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;

import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import printer.ReceiptPrinterStandIn;

/**
 * The VAN app's card approval opens the payment complete screen with its amounts, approval
 * number and card; a long press copies the approval info, and the receipt button hands the receipt
 * text to the external print app (played by stubs/printer), whose answer is only logged, or shown
 * when it could not print. A cancel's screen and receipt carry negative amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCompleteTest {

    private PaymentHostActivity host;
    private PaymentFragment fragment;

    @Before
    public void open() {
        host = Robolectric.buildActivity(PaymentHostActivity.class).setup().get();
        fragment = host.fragment;
    }

    /** The VAN app's answer to an 11,000 won card payment (10,000 + VAT 1,000), as PaymentResultHandler hands it on. */
    private static Intent vanCardAnswer() {
        Intent data = new Intent();
        data.putExtra("rtn_byActive", "OutSideAppr");
        data.putExtra("rtn_CardNo", "451842******7890");   // the VAN app answers the card masked
        data.putExtra("rtn_Install", "00");
        data.putExtra("rtn_Authno", "12345678");
        data.putExtra("rtn_TotAmt", "11000");
        data.putExtra("rtn_Authdate", "20261217103005");
        data.putExtra("rtn_IssuerName", "KB국민카드");
        data.putExtra("rtn_BuyerName", "KB국민카드");
        data.putExtra("rtn_MerchNo", "00123456");
        data.putExtra("rtn_TaxAmt", "1000");
        data.putExtra("rtn_SupplyAmt", "10000");
        return data;
    }

    private PaymentCompleteFragment completeScreen() {
        PortalSession.idle();
        PaymentCompleteFragment complete = (PaymentCompleteFragment) host.getSupportFragmentManager().findFragmentByTag("payment_complete");
        assertNotNull(complete);
        return complete;
    }

    /** Taps the receipt button and returns the request the app hands to the print app. */
    private Intent print(PaymentCompleteFragment complete) {
        assertEquals(View.VISIBLE, complete.binding.print.getVisibility());
        complete.binding.print.performClick();
        Intent request = shadowOf(host).getNextStartedActivity();
        assertNotNull(request);
        assertTrue(ReceiptPrinterStandIn.isRequest(request));
        assertEquals("newvpos_app://vpos_receipt_activity", request.getDataString());
        return request;
    }

    private static String row(String label, int labelWidth, String value, int valueWidth) {
        int labelColumns = label.codePoints().map(c -> c < 0x1100 ? 1 : 2).sum();
        int valueColumns = value.codePoints().map(c -> c < 0x1100 ? 1 : 2).sum();
        return label + " ".repeat(labelWidth - labelColumns) + " ".repeat(valueWidth - valueColumns) + value;
    }

    @Test
    public void cardApprovalShowsTheCompleteScreenAndPrintsItsReceipt() {
        VanPayments.handleCardResponse(fragment, vanCardAnswer());
        PaymentCompleteFragment complete = completeScreen();
        assertEquals("승인되었습니다", complete.binding.status.getText().toString());
        assertEquals("11,000", complete.binding.amount.getText().toString());
        assertEquals("KB국민카드 일시불 · 승인 12345678", complete.binding.subtitle.getText().toString());
        assertEquals("공급가액 10,000원\n부가세 1,000원\n승인일시 2026.12.17 10:30\n카드번호 451842******7890\n"
                + "가맹점번호 00123456\n매입사명 KB국민카드\n카드종류 KB국민카드", complete.printText);

        // A long press on the info card copies the approval info.
        complete.binding.infoCard.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(complete.printText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("승인정보를 복사했어요", ShadowToast.getTextOfLatestToast());

        // The receipt goes to the print app as text, 48 columns wide.
        Intent request = print(complete);
        String paper = ReceiptPrinterStandIn.paper(request);
        assertTrue(paper, paper.startsWith("[샘플상사]"));
        assertTrue(paper, paper.contains(row("거래일자", 24, "2026-12-17", 24)));
        assertTrue(paper, paper.contains(row("공급가액", 20, "10,000원", 28)));
        assertTrue(paper, paper.contains(row("부가세액", 20, "1,000원", 28)));
        assertTrue(paper, paper.contains(row("결제금액", 10, "11,000원", 14)));
        assertTrue(paper, paper.contains("[승인 정보]"));
        assertTrue(paper, paper.contains(row("승인일시", 20, "2026-12-17 10:30:05", 28)));
        assertTrue(paper, paper.contains(row("카드번호", 20, "451842******7890", 28)));
        assertTrue(paper, paper.contains(row("승인번호", 20, "12345678", 28)));

        // The print app's answer is only logged: no popup, the screen stays.
        ActivityResult printed = ReceiptPrinterStandIn.printed();
        shadowOf(host).receiveResult(request, printed.getResultCode(), printed.getData());
        PortalSession.idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("payment_complete"));

        // Confirm slides the sheet out and leaves the screen.
        complete.binding.confirm.performClick();
        PortalSession.idleFor(1000);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("payment_complete"));
    }

    @Test
    public void cancelCarriesNegativeAmountsAndAFailedPrintIsShown() {
        fragment.isCancelMode = true;
        VanPayments.handleCardResponse(fragment, vanCardAnswer());
        PaymentCompleteFragment complete = completeScreen();
        assertEquals("취소되었습니다", complete.binding.status.getText().toString());
        assertEquals("-11,000", complete.binding.amount.getText().toString());
        assertTrue(complete.printText, complete.printText.startsWith("공급가액 -10,000원\n부가세 -1,000원\n취소일시 "));

        Intent request = print(complete);
        String paper = ReceiptPrinterStandIn.paper(request);
        assertTrue(paper, paper.contains("[취소 정보]"));
        assertTrue(paper, paper.contains(row("공급가액", 20, "-10,000원", 28)));
        assertTrue(paper, paper.contains(row("결제금액", 10, "-11,000원", 14)));

        ActivityResult failed = ReceiptPrinterStandIn.failed("1001", "용지 없음");
        shadowOf(host).receiveResult(request, failed.getResultCode(), failed.getData());
        PortalSession.idle();
        Intent popup = shadowOf(host).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("[1001] 용지 없음", popup.getStringExtra("msg"));
        assertEquals("오류", popup.getStringExtra("title"));
        App.instance.isPopupShowing = false;
    }
}
