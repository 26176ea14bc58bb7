/*
 * Connects the scan screen to window insets and to a view-action factory. onApplyWindowInsets
 * moves the close button below the top inset and pads the bottom panel above the bottom inset,
 * each with a fixed dp margin added. create copies the given map into a ParamMap and wraps it,
 * together with the activity, in a ScanActionResult.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sfin.sfinpay.activity.ActivityScan;

import app.sfin.sfinpay.databinding.ScanBinding;
import androidx.core.view.WindowInsetsCompat;
import com.google.zxing.MultiFormatReader;

import java.util.Map;

public final class ScanInsetsListener implements androidx.core.view.OnApplyWindowInsetsListener, com.journeyapps.barcodescanner.DecoderFactory {
    public final ActivityScan scan;

    public ScanInsetsListener(ActivityScan activityScan) {
        this.scan = activityScan;
    }

    @Override // fc.ViewActionHandler
    public com.journeyapps.barcodescanner.Decoder createDecoder(Map map) {
        MultiFormatReader paramMap = new MultiFormatReader();
        paramMap.setHints(map);
        return new ScanLuminanceSource(this.scan, paramMap);
    }

    @Override // g2.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The inset types are chosen by the mask passed to f; the top and bottom of the result
        // feed the margins below.
        androidx.core.graphics.Insets systemInsets = insets.getInsets(519);
        ActivityScan activityScan = this.scan;
        ScanBinding scanBinding = activityScan.binding;
        ViewGroup.LayoutParams layoutParams = ((ImageView) scanBinding.closeButton).getLayoutParams();
        // The top margin is set only when the close button's layout params support margins;
        // otherwise the button keeps its current margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = systemInsets.top + activityScan.dp(14);
        }
        ScanBinding scanBinding2 = activityScan.binding;
        ((LinearLayout) scanBinding2.bottomPanel).setPadding(activityScan.dp(20), activityScan.dp(16), activityScan.dp(20), systemInsets.bottom + activityScan.dp(26));
        ScanBinding scanBinding3 = activityScan.binding;
        ((ImageView) scanBinding3.closeButton).requestLayout();
        return insets;
    }
}
