/*
 * Work MainActivity hands to the main thread when it resumes. Kind 7 (the only one it posts)
 * clears App.isScanning: PaymentLaunchAction sets that flag when it opens the scan screen, to
 * keep a second scan from being launched, and returning to the main screen means the scan screen
 * has closed.
 */
package actions;

import app.sfin.sfinpay.application.App;

public final class ResumeTask implements Runnable {
    public final int kind;

    public ResumeTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        App app = App.instance;
        if (app != null) {
            app.isScanning = false;
        }
    }
}
