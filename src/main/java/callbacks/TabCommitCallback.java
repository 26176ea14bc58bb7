/*
 * Runs once MainActivity's tab transaction has been committed (FragmentTransaction.runOnCommit).
 * Kind 3, the one MainActivity uses, marks the shown tab's item as checked in the bottom bar when
 * the switch did not come from the bar itself (for example the top-bar settings icon); checking
 * the item does not fire the bar's selection listener again. A tab without an item in the bar
 * leaves it as it is.
 */
package callbacks;

import android.view.MenuItem;

import app.sfin.sfinpay.activity.MainActivity;

public final class TabCommitCallback implements Runnable {
    public final int menuItemId;
    public final int kind;
    public final MainActivity activity;

    public TabCommitCallback(int menuItemId, int kind, MainActivity activity) {
        this.menuItemId = menuItemId;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MenuItem item = this.activity.bottomNav.getMenu().findItem(this.menuItemId);
        if (item != null && !item.isChecked()) {
            item.setChecked(true);
        }
    }
}
