/*
 * Click listener shared by screens, picked by kind: 5 (SearchResultActivity) and 6
 * (TermsPoliciesActivity) are the header back arrow, which logs the click and closes the screen.
 */
package c8;

import android.app.Activity;
import android.view.View;

import app.log.AppLog;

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
            default:
                throw new IllegalArgumentException("unknown click kind " + this.kind);
        }
    }
}
