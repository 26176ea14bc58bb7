/*
 * Click on MainActivity's top-bar settings icon (kind 7, shown on the franchise tab when the
 * settings tab is not in the bottom bar): opens the settings tab.
 */
package tasks;

import android.view.View;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.MainActivity;

public final class SettingClickAction implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public SettingClickAction(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showTab(R.id.nav_setting);
    }
}
