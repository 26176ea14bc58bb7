/*
 * Posted to the scan screen's handler to change its UI, with kind picking the job. Kind 0 switches
 * the screen to the failed-scan layout unless a result has already arrived. Any other kind calls
 * c() on the barcode view; ScanClickListener posts that kind 300 ms after changing the camera
 * settings.
 */
package ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.sfin.common.view.ScanOverlayView;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.ActivityScan;

import app.sfin.sfinpay.databinding.ScanBinding;
import com.journeyapps.barcodescanner.BarcodeView;
import scan.ScanState;

public final class ScanUiUpdater implements Runnable {
    public final int kind;
    public final ActivityScan scan;

    public ScanUiUpdater(ActivityScan activityScan, int i) {
        this.kind = i;
        this.scan = activityScan;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ActivityScan activityScan = this.scan;
        switch (i) {
            case 0:
                // A result may arrive before this runs, and this check keeps a successful scan
                // from being covered by the failure layout.
                if (!activityScan.resultReceived) {
                    ScanBinding scanBinding = activityScan.binding;
                    ((ScanOverlayView) scanBinding.overlayView).setState(ScanState.FAIL);
                    ScanBinding scanBinding2 = activityScan.binding;
                    ((TextView) scanBinding2.guideTitleText).setVisibility(4);
                    ScanBinding scanBinding3 = activityScan.binding;
                    ((TextView) scanBinding3.guideMessageText).setVisibility(4);
                    ScanBinding scanBinding4 = activityScan.binding;
                    ((LinearLayout) scanBinding4.guideRow).setVisibility(4);
                    ScanBinding scanBinding5 = activityScan.binding;
                    ((TextView) scanBinding5.statusText).setVisibility(8);
                    ScanBinding scanBinding6 = activityScan.binding;
                    ((LinearLayout) scanBinding6.failRow).setVisibility(0);
                    ScanBinding scanBinding7 = activityScan.binding;
                    ((TextView) scanBinding7.hintText).setVisibility(8);
                    ScanBinding scanBinding8 = activityScan.binding;
                    ((TextView) scanBinding8.ctaButton).setBackgroundResource(R.drawable.bg_scan_cta);
                    // Suggest the torch only when it exists, is off and the picture is dark
                    boolean showTorchHint = activityScan.torchAvailable && !activityScan.torchOn && activityScan.luminance < 55;
                    ScanBinding scanBinding9 = activityScan.binding;
                    ((LinearLayout) scanBinding9.torchHintRow).setVisibility(showTorchHint ? 0 : 8);
                    ScanBinding scanBinding10 = activityScan.binding;
                    ((LinearLayout) scanBinding10.actionRow).setVisibility(0);
                    // Removes any pending timeoutRunnable from the handler once the failure layout
                    // is in place, so it does not run afterwards.
                    activityScan.handler.removeCallbacks(activityScan.timeoutRunnable);
                    break;
                }
                break;
            default:
                // Reached for every kind other than 0.
                ScanBinding scanBinding11 = activityScan.binding;
                ((BarcodeView) scanBinding11.barcodeView).resume();
                break;
        }
    }
}
