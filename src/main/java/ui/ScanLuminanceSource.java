/*
 * Wraps the barcode decoding step so each frame first records an average brightness on the scan
 * activity and is then decoded by the parent class unchanged. Brightness is a side result: any
 * failure while sampling is swallowed and decoding still runs.
 */
package ui;

import app.sfin.sfinpay.activity.ActivityScan;
import com.google.zxing.Result;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.journeyapps.barcodescanner.Decoder;

public final class ScanLuminanceSource extends Decoder {
    public final ActivityScan activity;

    public ScanLuminanceSource(ActivityScan activityScan, Reader paramMap) {
        super(paramMap);
        this.activity = activityScan;
    }

    @Override
    public final Result decode(LuminanceSource source) {
        // Estimates the frame's average brightness from every 8th pixel of evenly spaced rows.
        try {
            int height = source.getHeight();
            int width = source.getWidth();
            // Frames smaller than 8 pixels on either side are skipped, which also keeps the row
            // step height / 8 at least 1 so the loop ends.
            if (height >= 8 && width >= 8) {
                long sum = 0;
                int count = 0;
                byte[] row = null;
                // Rows start at height / 8 and step by it: height 480 samples rows 60 to 420 (7
                // rows), height 100 samples rows 12 to 96 (8 rows).
                for (int y = height / 8; y < height; y += height / 8) {
                    row = source.getRow(y, row);
                    for (int x = 0; x < width; x += 8) {
                        // Masking with 255 reads the signed byte as a 0 to 255 brightness value.
                        sum += row[x] & 255;
                        count++;
                    }
                }
                if (count > 0) {
                    // Left unchanged when sampling throws, so the activity keeps the previous
                    // frame's value.
                    this.activity.luminance = (int) (sum / count);
                }
            }
        } catch (Exception ignored) {
        }
        return super.decode(source);
    }
}
