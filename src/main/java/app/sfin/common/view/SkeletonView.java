/*
 * Draws a loading placeholder: a rounded block in the border colour with a lighter band sliding
 * across it. onSizeChanged builds the band's gradient for the current width, and onDraw shifts
 * that gradient by shimmerProgress through the shader's local matrix. A looping 1.1 s linear
 * animator starts when the view becomes visible and is cancelled when it is hidden or detached.
 */
package app.sfin.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.sfin.sfinpay.R;

public final class SkeletonView extends View {
  public static final int DEFAULT_FLAGS;
  
  public final Paint basePaint;
  
  public final Paint shimmerPaint;
  
  public float cornerRadius;
  
  public LinearGradient shimmerGradient;
  
  public final ValueAnimator shimmerAnimator;
  
  public float shimmerProgress;
  
  public final RectF clipRect;
  
  public final Matrix shimmerMatrix;
  
  static {
    DEFAULT_FLAGS = 0;
  }
  
  public SkeletonView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.basePaint = new Paint(1);
    this.shimmerPaint = new Paint(1);
    // The corner radius defaults to 8 dp, and the styled attribute at index 0 overrides it. The
    // array is recycled even if reading fails.
    this.cornerRadius = getResources().getDisplayMetrics().density * 8.0F;
    this.clipRect = new RectF();
    this.shimmerMatrix = new Matrix();
    this.basePaint.setStyle(Paint.Style.FILL);
    this.basePaint.setColor(context.getColor(R.color.border_soft));
    this.shimmerPaint.setStyle(Paint.Style.FILL);
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    valueAnimator.setDuration(1100L);
    valueAnimator.setRepeatCount(-1);
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.addUpdateListener(animation -> { this.shimmerProgress = (Float) animation.getAnimatedValue(); invalidate(); });
    this.shimmerAnimator = valueAnimator;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkeletonView);
    try {
      this.cornerRadius = typedArray.getDimension(0, this.cornerRadius);
    } finally {
      typedArray.recycle();
    } 
  }
  
  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float w = getWidth();
    float h = getHeight();
    this.clipRect.set(0.0F, 0.0F, w, h);
    canvas.drawRoundRect(this.clipRect, this.cornerRadius, this.cornerRadius, this.basePaint);
    LinearGradient shader = this.shimmerGradient;
    // Until a positive width has been seen there is no gradient, so only the plain block is drawn.
    if (shader == null)
      return; 
    // Slide the highlight band from fully left of the view to fully right of it.
    float shimmerWidth = (getWidth() * 0.6F);
    // The band moves from wholly left of the view to wholly right of it. At width 200 the band is
    // 120 px wide, and progress 0.5 puts its left edge at 320 × 0.5 - 120 = 40.
    float shimmerLeft = ((getWidth() + shimmerWidth) * this.shimmerProgress + -shimmerWidth);
    this.shimmerMatrix.setTranslate(shimmerLeft, 0.0F);
    shader.setLocalMatrix(this.shimmerMatrix);
    // The shimmer reuses the same rounded rectangle; outside the band, CLAMP extends the edge
    // colour stops over the rest of it.
    canvas.drawRoundRect(this.clipRect, this.cornerRadius, this.cornerRadius, this.shimmerPaint);
  }
  
  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w <= 0)
      return; 
    // The gradient spans 60 % of the width to match shimmerWidth in onDraw, so it is rebuilt
    // whenever the width changes.
    LinearGradient gradient = new LinearGradient(0.0F, 0.0F, (w * 0.6F), 0.0F, new int[] { 16777215, -1711276033, 16777215 }, new float[] { 0.0F, 0.5F, 1.0F }, Shader.TileMode.CLAMP);
    this.shimmerGradient = gradient;
    this.shimmerPaint.setShader((Shader)gradient);
  }
  
  @Override
  public final void onVisibilityAggregated(boolean isVisible) {
    super.onVisibilityAggregated(isVisible);
    if (isVisible) {
      // The isStarted check keeps a repeated visible event from restarting the loop mid-sweep.
      if (!this.shimmerAnimator.isStarted())
        this.shimmerAnimator.start(); 
    } else {
      this.shimmerAnimator.cancel();
    } 
  }
  
  @Override
  public final void onDetachedFromWindow() {
    this.shimmerAnimator.cancel();
    super.onDetachedFromWindow();
  }
}
