/*
 * A text span that sets one typeface on the paint both when drawing and when measuring, so the
 * measured width matches the drawn glyphs. The two kinds behave the same; they differ only in the
 * parameter name the null check reports.
 */
package common;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public final class TypefaceSpan extends MetricAffectingSpan {
    public final int kind;
    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface, int kind) {
        this.kind = kind;
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(textPaint, "paint");
                textPaint.setTypeface(this.typeface);
                break;
            default:
                Intrinsics.checkNotNullParameter(textPaint, "tp");
                textPaint.setTypeface(this.typeface);
                break;
        }
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(textPaint, "paint");
                textPaint.setTypeface(this.typeface);
                break;
            default:
                Intrinsics.checkNotNullParameter(textPaint, "tp");
                textPaint.setTypeface(this.typeface);
                break;
        }
    }
}
