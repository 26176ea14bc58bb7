/*
 * The app's alert popup, opened by BaseDialogActivity.showPopup. It shows the "title" and "msg"
 * extras, and the confirm and cancel buttons only when the "confirm" and "cancel" extras are true.
 * Confirm ends with RESULT_OK, cancel with RESULT_CANCELED, and close (or back) finishes without
 * setting a result, which also reaches the caller as RESULT_CANCELED (ui.PopupButtonAction).
 */
package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.sfin.sfinpay.R;

import ui.PopupButtonAction;

public final class PopupActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final int INIT_FLAG = 0;

    public static int state;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_popup);

        String title = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("msg");
        boolean confirmVisible = getIntent().getBooleanExtra("confirm", true);
        boolean cancelVisible = getIntent().getBooleanExtra("cancel", false);

        TextView titleView = findViewById(R.id.tvTitle);
        // An empty title leaves just the message.
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tvMsg)).setText(msg);

        View closeButton = findViewById(R.id.btnClose);
        View confirmButton = findViewById(R.id.btnConfirm);
        View cancelButton = findViewById(R.id.btnCancel);
        confirmButton.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);

        PopupButtonAction closeAction = new PopupButtonAction(this, 0);
        PopupButtonAction confirmAction = new PopupButtonAction(this, 1);
        PopupButtonAction cancelAction = new PopupButtonAction(this, 2);
        closeButton.setOnClickListener(closeAction::invoke);
        confirmButton.setOnClickListener(confirmAction::invoke);
        cancelButton.setOnClickListener(cancelAction::invoke);
    }
}
