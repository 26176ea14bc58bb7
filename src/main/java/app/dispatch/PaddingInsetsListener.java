/*
 * Listens for window insets on one view. It grows the view's height by the top inset and its left,
 * top and right padding by the matching insets, leaving bottom padding as it is. The insets object
 * is returned unchanged.
 */
package app.dispatch;

import android.view.View;

import androidx.camera.camera2.pipe.CameraPipe;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

// Applies window insets to a view's height and padding.
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
  /**
   * Base height that gets the top inset added: 56 with a 24 top inset gives 80. A negative value
   * leaves the height untouched.
   */
  public final int extraHeight;
  public final Object view;
  public final int basePaddingLeft;
  public final int basePaddingTop;
  public final int basePaddingRight;

  public PaddingInsetsListener(CameraPipe.ThreadConfig threadConfig) {
    Intrinsics.checkNotNullParameter(threadConfig, "threadConfig");
    view = threadConfig;
    // At least 4, else processors minus 2: 8 processors give 6, and 4 processors give 4.
    extraHeight = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);
    basePaddingLeft = 4;
    basePaddingTop = -3;
    basePaddingRight = -1;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    View v = this.view instanceof View ? (View) this.view : view;
    Insets bars = insets.getInsets(519);
    int height = extraHeight;
    // a negative height leaves the layout height untouched
    if (height >= 0) {
      v.getLayoutParams().height = height + bars.top;
      v.setLayoutParams(v.getLayoutParams());
    }
    // Base padding plus the matching inset on each side, e.g. a base top of 8 with a 24 inset
    // gives 32.
    v.setPadding(basePaddingLeft + bars.left, basePaddingTop + bars.top, basePaddingRight + bars.right, v.getPaddingBottom());
    return insets;
  }

  public PaddingInsetsListener(View view, int extraHeight, int basePaddingLeft, int basePaddingTop, int basePaddingRight) {
    this.extraHeight = extraHeight;
    this.view = view;
    this.basePaddingLeft = basePaddingLeft;
    this.basePaddingTop = basePaddingTop;
    this.basePaddingRight = basePaddingRight;
  }
}
