package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.payment.SettingFragment;

import base.BaseDialogActivity;

/** Test host for the settings tab: a BaseDialogActivity holding one SettingFragment, as MainActivity does. */
public class SettingsHostActivity extends BaseDialogActivity {

    public SettingFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        fragment = new SettingFragment();
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "setting").commitNow();
    }
}
