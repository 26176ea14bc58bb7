/*
 * Posted work that calls reloadIfEnabled on the risk-management screen. Mode 0 and every other
 * mode make the same call.
 */
package app.payment;

public final class ScreenRefreshRunnable implements Runnable {
    public final int mode;
    public final RiskManageFragment screen;

    public ScreenRefreshRunnable(final RiskManageFragment screen, final int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.screen.reloadIfEnabled();
                return;
            }
            default: {
                this.screen.reloadIfEnabled();
                return;
            }
        }
    }
}
