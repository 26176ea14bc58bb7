package app.payment;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.sfin.sfinpay.R;
import base.BaseDialogActivity;

/**
 * Test host for the payment tab: a popup-capable activity holding one PaymentFragment under the tag
 * "payment", as the main screen adds it (MainActivity isn't in the build yet).
 */
public class PaymentHostActivity extends BaseDialogActivity {
    public PaymentFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        setTheme(R.style.Theme_SfinPay);
        super.onCreate(bundle);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragmentContainer);
        setContentView(container);
        fragment = new PaymentFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment, "payment").commitNow();
    }
}
