/*
 * Draws one bottom-aligned rounded bar per amount, spaced evenly across the view's width. setData
 * swaps the list and asks for a redraw. onDraw first finds the scale maximum and the one bar to
 * highlight, then paints every bar with the same shared Paint and RectF, changing only colour and
 * corner radius per bar. Zero or negative amounts draw as a short stub in the empty colour.
 */
package app.sfin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.sfin.sfinpay.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class SalesBarChartView extends View {
  public final Paint barPaint;
  
  public final RectF barRect;
  
  public final int barColor;
  
  public final int peakColor;
  
  public final int emptyColor;
  
  public List<Double> amounts;
  
  public SalesBarChartView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    Paint paint = new Paint(1);
    paint.setStyle(Paint.Style.FILL);
    this.barPaint = paint;
    this.barRect = new RectF();
    this.barColor = context.getColor(R.color.tint_blue);
    this.peakColor = context.getColor(R.color.primary_blue);
    this.emptyColor = context.getColor(R.color.border_soft);
    this.amounts = (List) EmptyList.INSTANCE;
  }
  
  public final void setData(List<Double> amounts) {
    this.amounts = amounts;
    invalidate();
  }
  
  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.amounts.isEmpty())
      return; 
    if (getWidth() == 0 || getHeight() == 0)
      return; 
    float density = getResources().getDisplayMetrics().density;
    float gap = (density * 8.0F);
    float cornerRadius = (density * 5.0F);
    float minBarHeight = (density * 4.0F);
    float emptyCornerRadius = (density * 3.0F);
    // Gaps sit only between bars, so the width left after size - 1 gaps is split evenly. For
    // example, 300 px wide at density 2 with four bars gives (300 - 3 × 16) / 4 = 63 px per bar,
    // and bar 2 starts at (63 + 16) × 2 = 158.
    float barWidth = (getWidth() - (this.amounts.size() - 1) * gap) / this.amounts.size();
    Double max = CollectionsKt.maxOrNull(this.amounts);
    // Bars are scaled against the largest amount, but never against less than 1.
    double maxAmount = (max != null && !(max.doubleValue() < 1.0D)) ? max.doubleValue() : 1.0D;
    // The first positive bar that reaches the maximum is highlighted.
    Iterator iterator = this.amounts.iterator();
    // maxIdx ends at the position of the first amount that equals maxAmount and is above zero, or
    // at -1 if none does. When every amount is below 1 the scale is 1, so only an amount of
    // exactly 1 is highlighted.
    int maxIdx = 0;
    while (true) {
      if (!iterator.hasNext()) {
        maxIdx = -1;
        break;
      } 
      double d = ((Number)iterator.next()).doubleValue();
      if (d == maxAmount && d > 0.0D)
        break; 
      maxIdx++;
    } 
    int nextIndex = 0;
    for (Object item : this.amounts) {
      int index = nextIndex++;
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      } 
      double amount = ((Number)item).doubleValue();
      boolean isZero = (amount <= 0.0D);
      // Heights are proportional to maxAmount, with a floor of 4 dp. At 100 px tall and a maximum
      // of 200, an amount of 50 gives 25 px, while an amount of 1 gives 0.5 px, which is raised to
      // the floor.
      float barH = isZero ? minBarHeight : (float)(getHeight() * (amount / maxAmount));
      if (barH < minBarHeight)
        barH = minBarHeight; 
      float left = ((barWidth + gap) * index);
      float top = (getHeight() - barH);
      float right = (left + barWidth);
      float bottom = getHeight();
      this.barRect.set(left, top, right, bottom);
      int color = isZero ? this.emptyColor : ((index == maxIdx) ? this.peakColor : this.barColor);
      this.barPaint.setColor(color);
      canvas.drawRoundRect(this.barRect, isZero ? emptyCornerRadius : cornerRadius, isZero ? emptyCornerRadius : cornerRadius, this.barPaint);
    } 
  }
}
