/*
 * Click handler for the scan screen's camera controls, chosen by kind. Kind 0 toggles the torch,
 * kind 1 makes sure the torch is on and then retries the scan, and any other kind switches the
 * camera. Every click is logged before it acts.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.ActivityScan;

import app.sfin.sfinpay.databinding.ScanBinding;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import app.log.AppLog;
import logging.AppLogger;

public final class ScanClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityScan scan;

    public ScanClickListener(ActivityScan activityScan, int i) {
        this.kind = i;
        this.scan = activityScan;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ActivityScan activityScan = this.scan;
        switch (i) {
            case 0:
                AppLog.logClick(view);
                activityScan.toggleTorch();
                break;
            case 1:
                AppLog.logClick(view);
                // Toggling only when the torch is off means this button never turns a lit torch
                // off.
                if (!activityScan.torchOn) {
                    activityScan.toggleTorch();
                }
                activityScan.retryScan();
                break;
            default:
                AppLog.logClick(view);
                try {
                    ScanBinding scanBinding = activityScan.binding;
                    ((BarcodeView) scanBinding.barcodeView).pause();
                    ScanBinding scanBinding2 = activityScan.binding;
                    CameraSettings cameraSettings = ((BarcodeView) scanBinding2.barcodeView).getCameraSettings();
                    // Switch between the front and back camera
                    cameraSettings.setRequestedCameraId(cameraSettings.getRequestedCameraId() == 1 ? 0 : 1);
                    ScanBinding scanBinding3 = activityScan.binding;
                    ((BarcodeView) scanBinding3.barcodeView).setCameraSettings(cameraSettings);
                    activityScan.handler.postDelayed(new ScanUiUpdater(activityScan, 1), 300L);
                    break;
                } catch (Exception e) {
                    AppLogger.INSTANCE.log("카메라전환.오류: " + e);
                    break;
                }
        }
    }
}
