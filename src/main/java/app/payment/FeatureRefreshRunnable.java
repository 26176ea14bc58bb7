/*
 * Reloads the franchise list only if the "franchise" feature flag is enabled at the moment run
 * executes. Mode 0 and any other mode behave the same. Because the flag is checked inside run,
 * turning it off after the runnable is posted still prevents the reload.
 */
package app.payment;

import config.FeatureFlags;

public final class FeatureRefreshRunnable implements Runnable {
    public final int mode;
    public final FranchiseFragment screen;

    public FeatureRefreshRunnable(final FranchiseFragment screen, final int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                if (FeatureFlags.isEnabled("franchise")) {
                    this.screen.loadFranchises();
                }
                return;
            }
            default: {
                if (FeatureFlags.isEnabled("franchise")) {
                    this.screen.loadFranchises();
                }
                return;
            }
        }
    }
}
