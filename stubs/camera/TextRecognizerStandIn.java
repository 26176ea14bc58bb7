/*
 * Stand-in for ML Kit's on-device Latin text recognizer (CardScanActivity.recognizerSource), whose
 * model needs native code that can't run here. It reads the lines a CardCameraStandIn frame carries and
 * answers as ML Kit does: a completed task with a Text whose getText() is the lines joined by '\n',
 * as one block holding a Line per line. Any other input reads as no text. Once closed, process()
 * fails with MlKitException code 14 (UNAVAILABLE), as ML Kit's recognizer does.
 */
package camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.interfaces.Detector;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextRecognizerStandIn implements TextRecognizer {
    private boolean closed;

    @Override
    public Task<Text> process(InputImage image) {
        return recognize(image.getMediaImage());
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees) {
        return recognize(image);
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
        return recognize(image);
    }

    @Override
    public Task<Text> process(MlImage image) {
        return recognize(null);
    }

    @Override
    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        return recognize(null);
    }

    @Override
    public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return recognize(null);
    }

    private synchronized Task<Text> recognize(Image image) {
        if (closed) {
            return Tasks.forException(new MlKitException("This detector is already closed!", MlKitException.UNAVAILABLE));
        }
        String printed = image instanceof CardCameraStandIn.Frame frame ? frame.text() : "";
        List<Text.Line> lines = new ArrayList<>();
        int row = 0;
        for (String line : printed.split("\n")) {
            if (!line.isBlank()) {
                Rect box = new Rect(0, row * 40, CardCameraStandIn.WIDTH, row * 40 + 32);
                lines.add(new Text.Line(line, box, Collections.emptyList(), "und", null, Collections.emptyList(), 0f, 1f));
            }
            row++;
        }
        if (lines.isEmpty()) {
            return Tasks.forResult(new Text("", Collections.emptyList()));
        }
        List<String> texts = new ArrayList<>();
        for (Text.Line line : lines) {
            texts.add(line.getText());
        }
        String text = String.join("\n", texts);
        Rect box = new Rect(0, 0, CardCameraStandIn.WIDTH, row * 40);
        Text.TextBlock block = new Text.TextBlock(text, box, Collections.emptyList(), "und", null, lines);
        return Tasks.forResult(new Text(text, Collections.singletonList(block)));
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    @Override
    public int getDetectorType() {
        return Detector.TYPE_TEXT_RECOGNITION;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }
}
