/*
 * Draws the camera scan overlay: the screen is dimmed except for a rounded frame, the frame gets a
 * tinted fill, and on top comes either a full green outline or four corner brackets plus, while
 * idle, a sweeping line. The frame width comes from the per-state dp sizes and its height from
 * frameRatio. Its centre follows an anchor view looked up by anchorId and cached in anchorView.
 * setState and the attach and detach callbacks start or stop one shared ValueAnimator that exists
 * only in the idle state, and onDraw reads sweepProgress to place the line.
 */
package app.sfin.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.sfin.sfinpay.R;

import kotlin.NoWhenBranchMatchedException;

import scan.ScanState;

public final class ScanOverlayView extends View {
  public static final int DEFAULT_FLAGS;
  
  public float frameRatio;
  
  public float idleWidthDp;
  
  public float successWidthDp;
  
  public float failWidthDp;
  
  public int anchorId;
  
  public ScanState state;
  
  public View anchorView;
  
  public float sweepProgress;
  
  public ValueAnimator animator;
  
  public final Paint dimPaint;
  
  public final Paint fillPaint;
  
  public final Paint cornerPaint;
  
  public final Paint successPaint;
  
  public final Paint sweepPaint;
  
  public final Path overlayPath;
  
  public final RectF frameRect;
  
  public final int blue;
  
  public final int green;
  
  public final int red;
  
  static {
    DEFAULT_FLAGS = 0;
  }
  
  public ScanOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.frameRatio = 1.0F;
    this.idleWidthDp = 246.0F;
    this.successWidthDp = 206.0F;
    this.failWidthDp = 230.0F;
    this.anchorId = -1;
    this.state = ScanState.IDLE;
    this.dimPaint = new Paint(1);
    this.fillPaint = new Paint(1);
    this.cornerPaint = new Paint(1);
    this.cornerPaint.setStyle(Paint.Style.STROKE);
    this.cornerPaint.setStrokeCap(Paint.Cap.ROUND);
    this.successPaint = new Paint(1);
    this.successPaint.setStyle(Paint.Style.STROKE);
    this.sweepPaint = new Paint(1);
    this.overlayPath = new Path();
    this.frameRect = new RectF();
    this.blue = context.getColor(R.color.scan_guide_blue);
    this.green = context.getColor(R.color.scan_success);
    this.red = context.getColor(R.color.scan_danger);
    // 2 is LAYER_TYPE_HARDWARE, so the view renders into a hardware layer.
    setLayerType(2, null);
  }
  
  public final float getFrameRatio() {
    return this.frameRatio;
  }
  
  public final void setFrameRatio(float frameRatio) {
    this.frameRatio = frameRatio;
    invalidate();
  }
  
  public final float getIdleWidthDp() {
    return this.idleWidthDp;
  }
  
  public final void setIdleWidthDp(float idleWidthDp) {
    this.idleWidthDp = idleWidthDp;
  }
  
  public final float getSuccessWidthDp() {
    return this.successWidthDp;
  }
  
  public final void setSuccessWidthDp(float successWidthDp) {
    this.successWidthDp = successWidthDp;
  }
  
  public final float getFailWidthDp() {
    return this.failWidthDp;
  }
  
  public final void setFailWidthDp(float failWidthDp) {
    this.failWidthDp = failWidthDp;
  }
  
  public final int getAnchorId() {
    return this.anchorId;
  }
  
  public final void setAnchorId(int anchorId) {
    this.anchorId = anchorId;
    // Dropping the cached anchor makes the next draw look up the new id.
    this.anchorView = null;
    invalidate();
  }
  
  public final ScanState getState() {
    return this.state;
  }
  
  /**
   * Equal states return early, so repeated calls neither restart nor cancel the animation. Leaving
   * idle cancels the animator and nulls it; the null matters because startScanAnimation does
   * nothing while an animator is held.
   */
  public final void setState(ScanState value) {
    if (this.state == value)
      return; 
    this.state = value;
    if (value == ScanState.IDLE) {
      startScanAnimation();
    } else {
      ValueAnimator valueAnimator = this.animator;
      if (valueAnimator != null)
        valueAnimator.cancel(); 
      this.animator = null;
    } 
    invalidate();
  }
  
  public final float dpToPx(float dp) {
    return dp * getResources().getDisplayMetrics().density;
  }
  
  public final void startScanAnimation() {
    // Only one animator exists at a time, so a caller that cancels it must also clear the field or
    // a later start is ignored.
    if (this.animator != null)
      return; 
    // Follow the system animator duration scale; if it cannot be read, animate anyway.
    boolean animationEnabled = true;
    try {
      animationEnabled = (Settings.Global.getFloat(getContext().getContentResolver(), "animator_duration_scale", 1.0F) > 0.0F);
    } catch (Exception exception) {}
    // With animations turned off, no animator is created and the sweep line is parked at
    // mid-frame, leaving the field null.
    if (!animationEnabled) {
      this.sweepProgress = 0.5F;
      invalidate();
      return;
    } 
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    valueAnimator.setDuration(2200L);
    // -1 and 2 are INFINITE and REVERSE, so progress runs from 0 to 1 and back, 2.2 seconds each
    // way, eased at both ends.
    valueAnimator.setRepeatCount(-1);
    valueAnimator.setRepeatMode(2);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.addUpdateListener(animation -> { this.sweepProgress = (Float) animation.getAnimatedValue(); invalidate(); });
    valueAnimator.start();
    this.animator = valueAnimator;
  }
  
  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (this.state == ScanState.IDLE)
      startScanAnimation(); 
  }
  
  @Override
  public final void onDetachedFromWindow() {
    // Cancelling and clearing the field here lets onAttachedToWindow create a fresh animator if
    // the view comes back while idle.
    ValueAnimator valueAnimator = this.animator;
    if (valueAnimator != null)
      valueAnimator.cancel(); 
    this.animator = null;
    super.onDetachedFromWindow();
  }
  
  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getWidth() == 0 || getHeight() == 0)
      return; 
    int ordinal = this.state.ordinal();
    float widthDp;
    // Ordinals 0, 1 and 2 pick the idle, success and fail widths; any other ordinal throws
    // StartupException.
    if (ordinal == 0) {
      widthDp = this.idleWidthDp;
    } else if (ordinal == 1) {
      widthDp = this.successWidthDp;
    } else if (ordinal == 2) {
      widthDp = this.failWidthDp;
    } else {
      throw new NoWhenBranchMatchedException();
    } 
    float frameW = dpToPx(widthDp);
    // For example, an idle width of 246 dp at density 3 is 738 px, and a frameRatio of 1.5 gives a
    // 492 px tall frame.
    float frameH = frameW / this.frameRatio;
    View anchor = this.anchorView;
    if (anchor == null) {
      // The root-view lookup repeats on every draw until it finds a view, after which that view is
      // kept.
      if (this.anchorId != -1) {
        anchor = getRootView().findViewById(this.anchorId);
      } else {
        anchor = null;
      } 
      if (anchor != null)
        this.anchorView = anchor; 
    } 
    // The frame is centred on the anchor view when it is laid out, otherwise on this view.
    float cx;
    float cy;
    if (anchor != null && anchor.getWidth() > 0) {
      int[] anchorLoc = new int[2];
      anchor.getLocationOnScreen(anchorLoc);
      int[] frameLoc = new int[2];
      getLocationOnScreen(frameLoc);
      // Subtracting the two screen positions puts the anchor's centre in this view's coordinates.
      // For example, a 200 px square anchor at screen (100, 400) over this view at (0, 80) gives a
      // centre of (200, 420).
      float dx = anchorLoc[0] - frameLoc[0];
      cx = anchor.getWidth() / 2.0F + dx;
      float dy = anchorLoc[1] - frameLoc[1];
      cy = anchor.getHeight() / 2.0F + dy;
    } else {
      cx = getWidth() / 2.0F;
      cy = getHeight() / 2.0F;
    } 
    float halfW = frameW / 2.0F;
    float halfH = frameH / 2.0F;
    RectF frame = this.frameRect;
    frame.set(new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH));
    float cornerR = dpToPx(26.0F);
    // Dim everything except the rounded frame, which the even-odd rule cuts out.
    this.overlayPath.reset();
    this.overlayPath.setFillType(Path.FillType.EVEN_ODD);
    this.overlayPath.addRect(0.0F, 0.0F, getWidth(), getHeight(), Path.Direction.CW);
    // Both shapes are clockwise, but under EVEN_ODD the frame area is covered twice and so stays
    // unfilled.
    this.overlayPath.addRoundRect(frame, cornerR, cornerR, Path.Direction.CW);
    // Fail uses the stronger dim colour; idle and success share the normal one.
    int dimColor = getContext().getColor((this.state == ScanState.FAIL) ? R.color.scan_dim_strong : R.color.scan_dim);
    this.dimPaint.setColor(dimColor);
    canvas.drawPath(this.overlayPath, this.dimPaint);
    int fillOrdinal = this.state.ordinal();
    int fillColor;
    if (fillOrdinal == 0) {
      fillColor = Color.argb(13, 255, 255, 255);
    } else if (fillOrdinal == 1) {
      fillColor = getContext().getColor(R.color.scan_success_fill);
    } else if (fillOrdinal == 2) {
      fillColor = getContext().getColor(R.color.scan_danger_fill);
    } else {
      throw new NoWhenBranchMatchedException();
    } 
    this.fillPaint.setColor(fillColor);
    canvas.drawRoundRect(frame, cornerR, cornerR, this.fillPaint);
    ScanState current = this.state;
    // Success draws a full 2.5 dp outline and returns, so neither corner brackets nor the sweep
    // line appear.
    if (current == ScanState.SUCCESS) {
      this.successPaint.setColor(this.green);
      this.successPaint.setStrokeWidth(dpToPx(2.5F));
      canvas.drawRoundRect(frame, cornerR, cornerR, this.successPaint);
      return;
    } 
    int strokeColor = (current == ScanState.FAIL) ? this.red : this.blue;
    this.cornerPaint.setColor(strokeColor);
    this.cornerPaint.setStrokeWidth(dpToPx(3.0F));
    // Each corner is a quarter arc of radius cornerR. Along each edge, a straight arm runs from
    // where the arc ends out to 40 dp from the corner, so each arm is 14 dp long.
    float arm = dpToPx(40.0F);
    float arcSize = cornerR * 2.0F;
    // Start angles 180, 270, 90 and 0 give the top-left, top-right, bottom-left and bottom-right
    // quarters in turn.
    canvas.drawArc(frame.left, frame.top, frame.left + arcSize, frame.top + arcSize, 180.0F, 90.0F, false, this.cornerPaint);
    canvas.drawLine(frame.left, frame.top + cornerR, frame.left, frame.top + arm, this.cornerPaint);
    canvas.drawLine(frame.left + cornerR, frame.top, frame.left + arm, frame.top, this.cornerPaint);
    canvas.drawArc(frame.right - arcSize, frame.top, frame.right, frame.top + arcSize, 270.0F, 90.0F, false, this.cornerPaint);
    canvas.drawLine(frame.right, frame.top + cornerR, frame.right, frame.top + arm, this.cornerPaint);
    canvas.drawLine(frame.right - cornerR, frame.top, frame.right - arm, frame.top, this.cornerPaint);
    canvas.drawArc(frame.left, frame.bottom - arcSize, frame.left + arcSize, frame.bottom, 90.0F, 90.0F, false, this.cornerPaint);
    canvas.drawLine(frame.left, frame.bottom - cornerR, frame.left, frame.bottom - arm, this.cornerPaint);
    canvas.drawLine(frame.left + cornerR, frame.bottom, frame.left + arm, frame.bottom, this.cornerPaint);
    canvas.drawArc(frame.right - arcSize, frame.bottom - arcSize, frame.right, frame.bottom, 0.0F, 90.0F, false, this.cornerPaint);
    canvas.drawLine(frame.right, frame.bottom - cornerR, frame.right, frame.bottom - arm, this.cornerPaint);
    canvas.drawLine(frame.right - cornerR, frame.bottom, frame.right - arm, frame.bottom, this.cornerPaint);
    if (this.state == ScanState.IDLE) {
      // Sweep line moving through the frame with the animation progress.
      float pad = dpToPx(14.0F);
      float left = frame.left + pad;
      float right = frame.right - pad;
      float top = frame.top + pad;
      // The line travels inside a 14 dp inset: progress 0 puts it at frame.top + 14 dp, and
      // progress 1 at frame.bottom - 14 dp.
      float y = (frame.height() - pad * 2) * this.sweepProgress + top;
      // The colour fades from transparent at both ends to blue at the centre of the line.
      LinearGradient sweepShader = new LinearGradient(left, y, right, y, new int[] { 0, this.blue, 0 }, new float[] { 0.0F, 0.5F, 1.0F }, Shader.TileMode.CLAMP);
      this.sweepPaint.setShader(sweepShader);
      float sweepHeight = dpToPx(2.0F) / 2.0F;
      // A corner radius equal to the 1 dp half-height rounds the 2 dp line into a pill.
      canvas.drawRoundRect(left, y - sweepHeight, right, y + sweepHeight, sweepHeight, sweepHeight, this.sweepPaint);
      // Clearing the shader keeps it from lingering on the shared paint.
      this.sweepPaint.setShader(null);
    } 
  }
}
