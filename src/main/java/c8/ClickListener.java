/*
 * Click listener shared by screens, picked by kind: 5 (SearchResultActivity) and 6
 * (TermsPoliciesActivity) are the header back arrow, which logs the click and closes the screen;
 * 10 is the cancel screen's (CancelPaymentFragment) VAN history button, which opens that history.
 */
package c8;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.log.AppLog;
import app.sfin.sfinpay.activity.VanHistoryActivity;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppLog.logClick(view);
        switch (this.kind) {
            case 5:
            case 6:
                ((Activity) this.owner).finish();
                return;
            case 10:
                Fragment fragment = (Fragment) this.owner;
                fragment.startActivity(new Intent(fragment.requireContext(), VanHistoryActivity.class));
                return;
            default:
                throw new IllegalArgumentException("unknown click kind " + this.kind);
        }
    }
}
