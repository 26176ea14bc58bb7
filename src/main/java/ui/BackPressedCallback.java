/*
 * Back-press callback whose kind picks one of two private helpers. Both helpers have empty bodies,
 * so a() does nothing for any kind; the boolean is only passed on to the c.p_2 constructor.
 */
package ui;

import androidx.activity.OnBackPressedCallback;

public final class BackPressedCallback extends OnBackPressedCallback {
    public final int kind;

    public BackPressedCallback(int i, boolean z) {
        super(z);
        this.kind = i;
    }

    private final void ignoreBackPress() {
    }

    private final void blockBackPress() {
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 0:
                blockBackPress();
                return;
            default:
                ignoreBackPress();
                return;
        }
    }
}
