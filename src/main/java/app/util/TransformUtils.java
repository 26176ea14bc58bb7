/*
 * Converts between coordinate spaces for frames that can be rotated and mirrored, routing matrices
 * through a -1 to 1 square centred on the origin. It also reads rotation and mirroring back out of
 * a matrix, swaps sizes for quarter turns, and compares aspect ratios with a one-pixel tolerance.
 */
package app.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.core.util.Preconditions;

/**
 * Utility functions for dealing with transformations.
 */
public abstract class TransformUtils {


    public static final RectF unitRect = new RectF(-1.0F, -1.0F, 1.0F, 1.0F);


    /**
     * Maps btmRt onto unitRect, rotates by frameWidth degrees and flips x when frameHeight is
     * true, then maps unitRect onto secRt. Because unitRect is centred on the origin, the turn and
     * the flip happen about the rectangle's centre.
     */
    public static Matrix createTransformMatrix(
            RectF btmRt, RectF secRt, int frameWidth,
            boolean frameHeight) {
        Matrix matrix2 = new Matrix();
        Matrix.ScaleToFit ScaleToFit = Matrix.ScaleToFit.FILL;
        RectF rf = unitRect;
        matrix2.setRectToRect(btmRt, rf, ScaleToFit);
        matrix2.postRotate((float) frameWidth);
        if (frameHeight) {
            matrix2.postScale(-1.0F, 1.0F);
        }

        Matrix unitToDest = new Matrix();
        unitToDest.setRectToRect(rf, secRt, ScaleToFit);
        matrix2.postConcat(unitToDest);
        return matrix2;
    }

    public static  int getRotationDegrees(Matrix matrix) {
        float[] floatArray = new float[9];
        matrix.getValues(floatArray);
        float v = floatArray[0];
        // atan2 of the skew-y and scale-x entries gives the angle in radians, which is then
        // converted to degrees; a 90 degree rotation has 1 and 0 there, giving 90.
        int rotationDegrees = (int) Math.round(
                Math.atan2(floatArray[3], v) * 57.29577951308232);

        return normalizeDegrees(rotationDegrees);
    }


    public static boolean isSwappedDimensions(int rotationDegrees) {
        switch(rotationDegrees) {
            case 0:
            case 180:
                return false;

            case 90:
            case 270:
                return true;

            default:
                throw new IllegalArgumentException(
                        "Invalid rotation degrees: " + rotationDegrees);
        }
    }


    public static Size rotateSize(int degrees, Size size) {
        boolean valid = degrees % 90 == 0;

        Preconditions.checkArgument(
                valid,
                "Invalid rotation degrees: " + degrees);

        // Normalizing first lets negative turns work: -90 becomes 270, so a 640x480 size comes
        // back as 480x640.
        boolean swapped = isSwappedDimensions(normalizeDegrees(degrees));
        size = swapped ? new Size(size.getHeight(), size.getWidth()) : size;

        return size;
    }


    public static Size rectToSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }


    public static RectF sizeToRectF(Size size) {
        return new RectF(0, 0, size.getWidth(), size.getHeight());
    }


    public static boolean isAspectRatioCompatible(Size size, boolean exact, Size other) {
        float minRatio;
        float maxRatio;
        if (exact) {
            maxRatio =  (float) size.getWidth() / size.getHeight();
            minRatio = maxRatio;
        } else {
            // Without exact, each dimension of size is widened by one pixel either way, so 640x480
            // spans about 1.328 to 1.338. other is always widened this way, and the result is true
            // when the two ranges overlap.
            maxRatio = (size.getWidth() + 1.0F) / (size.getHeight() - 1.0F);
            minRatio = (size.getWidth() - 1.0F) / (size.getHeight() + 1.0F);
        }

        float otherMax = (other.getWidth() + 1.0F) / (other.getHeight() - 1.0F);
        float otherMin = (other.getWidth() - 1.0F) / (other.getHeight() + 1.0F);
        return maxRatio >= otherMin && otherMax >= (float) minRatio;
    }


    public static int normalizeDegrees(int degrees) {
        // Adding 360 before the second modulo keeps negative input in range: -90 gives 270, and
        // 450 gives 90.
        return (degrees % 360 + 360) % 360;
    }


    public static boolean isMirrored(Matrix matrix) {
        float[] vectors = new float[]{0.0F, 1.0F, 1.0F, 0.0F};
        matrix.mapVectors(vectors);
        float firstX = vectors[0];
        float firstY = vectors[1];
        float secondX = vectors[2];
        float secondY = vectors[3];
        double lengths = Math.sqrt((double) (firstY * firstY + firstX * firstX))
                * Math.sqrt((double) (secondY * secondY + secondX * secondX));
        double degrees;
        // The signed angle from the mapped (0,1) to the mapped (1,0) is -90 for the identity and
        // +90 after an x flip, so a positive angle means the matrix mirrors.
        double angle = Math.atan2(
                (double) (firstX * secondY - firstY * secondX) / lengths,
                (double) (firstY * secondY + firstX * secondX) / lengths
        );

        degrees = Math.toDegrees(angle);
        boolean mirrored = (float) degrees > 0.0F;

        return mirrored;
    }
}
