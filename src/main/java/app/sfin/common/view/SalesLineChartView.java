/*
 * Draws a small sparkline: a faint solid baseline and a dashed midline, then, with at least two
 * values, a smooth curve through data with a gradient fill beneath it and a marker dot on the last
 * solid point. Every size scales with the view height, and x positions divide the full width by
 * size - 1. When closed is set, the final value is drawn only as a dashed segment from the point
 * before it. onDraw casts data, so it must hold a List of Numbers.
 */
package app.sfin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.sfin.sfinpay.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class SalesLineChartView extends View {
  public final Paint fillPaint;
  
  public final Paint linePaint;
  
  public final Paint highlightPaint;
  
  public final Paint gridPaint;
  
  public final Paint dotFillPaint;
  
  public final Paint dotStrokePaint;
  
  public final Path linePath;
  
  public final Path areaPath;
  
  public final Path highlightPath;
  
  public int hostColor;
  
  public Object data;
  
  public boolean closed;
  
  public final int getHostColor() {
    return this.hostColor;
  }
  
  /**
   * Only stores the colour and does not redraw; the dot ring picks it up on the next draw.
   */
  public final void setHostColor(int hostColor) {
    this.hostColor = hostColor;
  }
  
  public SalesLineChartView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.fillPaint = new Paint(1);
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.linePaint = new Paint(1);
    this.linePaint.setStyle(Paint.Style.STROKE);
    this.linePaint.setColor(-1);
    this.linePaint.setStrokeCap(Paint.Cap.ROUND);
    this.linePaint.setStrokeJoin(Paint.Join.ROUND);
    this.highlightPaint = new Paint(1);
    this.highlightPaint.setStyle(Paint.Style.STROKE);
    this.highlightPaint.setColor(-1);
    this.highlightPaint.setAlpha(115);
    this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
    this.gridPaint = new Paint(1);
    this.gridPaint.setStyle(Paint.Style.STROKE);
    this.gridPaint.setColor(-1);
    this.dotFillPaint = new Paint(1);
    this.dotFillPaint.setStyle(Paint.Style.FILL);
    this.dotStrokePaint = new Paint(1);
    this.dotStrokePaint.setStyle(Paint.Style.STROKE);
    this.linePath = new Path();
    this.areaPath = new Path();
    this.highlightPath = new Path();
    this.data = EmptyList.INSTANCE;
    this.hostColor = context.getColor(R.color.primary_blue);
  }
  
  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getWidth() == 0 || getHeight() == 0)
      return; 
    // All sizes are relative to a 52-unit tall chart.
    float unit = (getHeight() / 52.0F);
    // For example, a 104 px tall view gives unit 2, so values map between topY 20 (the maximum)
    // and baseY 94 (zero).
    float baseY = (unit * 47.0F);
    float topY = (unit * 10.0F);
    this.gridPaint.setStrokeWidth((unit * 0.7F));
    this.linePaint.setStrokeWidth((unit * 2.0F));
    this.highlightPaint.setStrokeWidth((unit * 1.6F));
    this.highlightPaint.setPathEffect(new DashPathEffect(new float[] { (unit * 3.0F), (unit * 3.0F) }, 0.0F));
    this.gridPaint.setAlpha(46);
    // One grid paint serves both lines, so the dash set for the midline on the previous frame has
    // to be cleared before the solid baseline is drawn.
    this.gridPaint.setPathEffect(null);
    canvas.drawLine(0.0F, baseY, getWidth(), baseY, this.gridPaint);
    this.gridPaint.setAlpha(26);
    this.gridPaint.setPathEffect(new DashPathEffect(new float[] { (unit * 2.0F), (unit * 3.0F) }, 0.0F));
    canvas.drawLine(0.0F, (unit * 26.0F), getWidth(), (unit * 26.0F), this.gridPaint);
    if (((List)this.data).size() < 2)
      return; 
    // When closed, the last point is left out of the solid line and joined by a dashed segment.
    int n = this.closed ? (((List)this.data).size() - 1) : ((List)this.data).size();
    if (n < 2)
      return; 
    Double max = CollectionsKt.maxOrNull((Iterable<Double>)this.data);
    double maxValue = ((max != null && !(max.doubleValue() < 1.0D)) ? max.doubleValue() : 1.0D);
    // The step always counts every value, so when closed is set the solid curve stops one step
    // short of the right edge, leaving room for the dashed segment.
    float step = ((float)getWidth() / (((List)this.data).size() - 1));
    this.linePath.reset();
    float x0 = (0 * step);
    this.linePath.moveTo(x0, (baseY - (float)(((Number)((List)this.data).get(0)).doubleValue() / maxValue) * (baseY - topY)));
    for (int i = 1; i < n; i++) {
      int prev = i - 1;
      double prevVal = ((Number)((List)this.data).get(prev)).doubleValue();
      float x = (step * i);
      float y = (baseY - (float)(((Number)((List)this.data).get(i)).doubleValue() / maxValue) * (baseY - topY));
      float controlX = (prev * step + x) / 2.0F;
      float prevY = (baseY - (float)(prevVal / maxValue) * (baseY - topY));
      // Both control points sit at the x midway between the two points and take the previous and
      // current y. Each segment therefore leaves and enters flat, and y moves only between the two
      // values without overshooting.
      this.linePath.cubicTo(controlX, prevY, controlX, y, x, y);
    } 
    this.areaPath.reset();
    this.areaPath.addPath(this.linePath);
    int lastIndex = n - 1;
    float lastX = (lastIndex * step);
    // The fill closes the curve down to the baseline under the last solid point, then runs back to
    // the first x.
    this.areaPath.lineTo(lastX, baseY);
    this.areaPath.lineTo(x0, baseY);
    this.areaPath.close();
    // The fill fades from translucent white at topY to transparent at baseY.
    this.fillPaint.setShader((Shader)new LinearGradient(0.0F, topY, 0.0F, baseY, Color.argb(97, 255, 255, 255), 0, Shader.TileMode.CLAMP));
    canvas.drawPath(this.areaPath, this.fillPaint);
    canvas.drawPath(this.linePath, this.linePaint);
    float lastY = (baseY - (float)(((Number)((List)this.data).get(lastIndex)).doubleValue() / maxValue) * (baseY - topY));
    if (this.closed) {
      this.highlightPath.reset();
      this.highlightPath.moveTo(lastX, lastY);
      // The dashed segment runs from the last solid point to the final value at the right edge,
      // whose height comes from the value that last returns.
      float projectedY = (baseY - (baseY - topY) * (float)(((Number)CollectionsKt.last((List)this.data)).doubleValue() / maxValue));
      this.highlightPath.lineTo(((((List)this.data).size() - 1) * step), projectedY);
      canvas.drawPath(this.highlightPath, this.highlightPaint);
    } 
    this.dotFillPaint.setColor(-1);
    this.dotFillPaint.setAlpha(56);
    // The marker is a translucent white halo, then an opaque white centre, then a ring in
    // hostColor drawn over the centre.
    canvas.drawCircle(lastX, lastY, (unit * 5.6F), this.dotFillPaint);
    this.dotFillPaint.setAlpha(255);
    canvas.drawCircle(lastX, lastY, (unit * 3.1F), this.dotFillPaint);
    int color = this.hostColor;
    this.dotStrokePaint.setColor(color);
    this.dotStrokePaint.setStrokeWidth((unit * 1.6F));
    canvas.drawCircle(lastX, lastY, (unit * 3.1F), this.dotStrokePaint);
  }
}
