/*
 * Action callback for the scan screen, called with a View and always returning Unit. Kind 0 closes
 * the screen and kind 1 retries the scan. Any other kind opens a dialog where the payment number
 * can be typed by hand; its confirm button is handled by a ManualInputClickListener given the same
 * field and activity.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.sfin.sfinpay.activity.ActivityScan;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;

public final class ScanActionHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ActivityScan scan;

    public ScanActionHandler(ActivityScan activityScan, int i) {
        this.kind = i;
        this.scan = activityScan;
    }

    @Override // yc.SingleArgAction
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ActivityScan activityScan = this.scan;
        // The argument is cast to View but not otherwise used.
        View view = (View) obj;
        switch (this.kind) {
            case 0:
                activityScan.finish();
                break;
            case 1:
                activityScan.retryScan();
                break;
            default:
                EditText editText = new EditText(activityScan);
                // Input type 2 is the number class, which brings up a numeric keyboard; single
                // line keeps the entry to one line.
                editText.setInputType(2);
                editText.setHint("결제 번호를 입력해주세요");
                editText.setSingleLine();
                FrameLayout frameLayout = new FrameLayout(activityScan);
                int paddingLeft = activityScan.dp(24);
                int paddingTop = activityScan.dp(8);
                int paddingRight = activityScan.dp(24);
                // The field sits in a padded FrameLayout so it is set in from the dialog's sides,
                // with no bottom padding.
                frameLayout.setPadding(paddingLeft, paddingTop, paddingRight, 0);
                frameLayout.addView(editText);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityScan);
                AlertDialog.Builder alertParams = alertDialogBuilder;
                alertParams.setTitle("번호 직접 입력");
                alertParams.setView(frameLayout);
                // The title, custom view and button labels are set on the builder's params before
                // create; no listener is assigned to the cancel label here.
                alertParams.setNegativeButton("취소", null);
                ManualInputClickListener manualInputClickListener = new ManualInputClickListener(editText, activityScan);
                alertParams.setPositiveButton("확인", manualInputClickListener);
                alertDialogBuilder.create().show();
                break;
        }
        return unit;
    }
}
