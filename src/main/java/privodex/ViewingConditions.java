/*
 * Computes one fixed set of viewing parameters when the class loads and exposes it as DEFAULT. The
 * static block converts CamConstants.whitePoint into per-channel responses through
 * CamConstants.cat16Matrix. From the adapting luminance it then derives a degree of adaptation and
 * a luminance adaptation factor. Those in turn give per-channel gains, the induction factors and
 * the achromatic response of the white. The constructor only stores its ten arguments, so the
 * caller must supply values that already agree with each other.
 */
package privodex;

public final class ViewingConditions {
    public final float adaptedWhiteRgb[];
    public final float achromaticResponse;
    public final float surroundFactor;
    public final float luminanceFourthRoot;
    public final float chromaticInductionNbb;
    public final float chromaticInductionNcb;
    public final float discountingFactor;
    public final float luminanceAdaptationFactor;
    public final float backgroundLuminanceRatio;
    public final float zFactor;
    public static final ViewingConditions DEFAULT;

    // Default viewing conditions, computed from the reference white point and luminance
    static {
        float adaptingLuminance = (float) (CamConstants.referenceLuminance() * 63.66197723675813 / 100.0);
        float[] whitePoint = CamConstants.whitePoint;
        float whiteX = whitePoint[0];
        float[][] matrix = CamConstants.cat16Matrix;
        float[] row0 = matrix[0];
        // rW, gW and bW are the matrix rows dotted with the white point, giving the white's
        // response in each channel.
        float red0 = row0[0] * whiteX;
        float whiteY = whitePoint[1];
        float red1 = row0[1] * whiteY + red0;
        float whiteZ = whitePoint[2];
        float rW = row0[2] * whiteZ + red1;
        float[] row1 = matrix[1];
        float green0 = row1[0] * whiteX;
        float green1 = row1[1] * whiteY + green0;
        float gW = row1[2] * whiteZ + green1;
        float[] row2 = matrix[2];
        float blue0 = whiteX * row2[0];
        float blue1 = whiteY * row2[1] + blue0;
        float bW = whiteZ * row2[2] + blue1;
        float surround = 1.0F >= 0.9 ? 0.69F : 0.655F;
        // The exp term is always positive, so degree stays below 1; for example, adaptingLuminance
        // 0 gives 1 - 0.2778 * exp(-0.4565) ≈ 0.824.
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeD = degree;
        // degree drops below 0 only when the exp term exceeds 3.6, which needs a negative adapting
        // luminance; the clamp keeps degree within [0, 1].
        if (degreeD > 1.0) {
            degree = 1.0F;
        } else if (degreeD < 0.0) {
            degree = 0.0F;
        }
        // Each gain blends full adaptation (100 over the white's response) with none (1), weighted
        // by degree; degree 1 with rW 100 gives a gain of exactly 1.
        float dR = 100.0F / rW * degree + 1.0F - degree;
        float dG = 100.0F / gW * degree + 1.0F - degree;
        float dB = 100.0F / bW * degree + 1.0F - degree;
        float[] rgbD = {dR, dG, dB};
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        // As adaptingLuminance grows, k goes to 0, so the cube-root term weighted by (1 - k^4)^2
        // dominates the linear k^4 term.
        float fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        // n is the reference luminance relative to the white's Y; n = 1 gives z = 2.48 and nbb =
        // 0.725.
        float n = CamConstants.referenceLuminance() / whitePoint[1];
        double nD = n;
        float z = (float) Math.sqrt(nD) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(nD, 0.2);
        float[] rgbAFactors = {(float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42), (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)};
        float factorR = rgbAFactors[0];
        float factorG = rgbAFactors[1];
        float factorB = rgbAFactors[2];
        // Compresses each adapted response with 400f / (f + 27.13), which is 0 at f = 0 and
        // approaches 400 as f grows.
        float[] rgbA = {factorR * 400.0F / (factorR + 27.13F), factorG * 400.0F / (factorG + 27.13F), 400.0F * factorB / (factorB + 27.13F)};
        float partialAw = rgbA[0] * 2.0F + rgbA[1];
        float aw = (rgbA[2] * 0.05F + partialAw) * nbb;
        // The same nbb fills both induction slots, discountingFactor is 1, and luminanceFourthRoot
        // is fl^0.25.
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, surround, 1.0F, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public ViewingConditions(float backgroundLuminanceRatio, float achromaticResponse, float chromaticInductionNbb, float chromaticInductionNcb, float surroundFactor, float discountingFactor, float[] adaptedWhiteRgb, float luminanceAdaptationFactor, float luminanceFourthRoot, float zFactor) {
        this.backgroundLuminanceRatio = backgroundLuminanceRatio;
        this.achromaticResponse = achromaticResponse;
        this.chromaticInductionNbb = chromaticInductionNbb;
        this.chromaticInductionNcb = chromaticInductionNcb;
        this.surroundFactor = surroundFactor;
        this.discountingFactor = discountingFactor;
        // The array is stored as given and not copied, so the caller must not change it
        // afterwards.
        this.adaptedWhiteRgb = adaptedWhiteRgb;
        this.luminanceAdaptationFactor = luminanceAdaptationFactor;
        this.luminanceFourthRoot = luminanceFourthRoot;
        this.zFactor = zFactor;
    }
}
