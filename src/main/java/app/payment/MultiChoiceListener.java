/*
 * Records each checkbox toggle of a multi-choice dialog into the shared checkedItems array at the
 * tapped index, so the array always mirrors the current selection; the index must lie within the
 * array's length.
 */
package app.payment;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
  public final boolean[] checkedItems;

  public MultiChoiceListener(boolean[] zArr) {
    this.checkedItems = zArr;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which, boolean z) {
    this.checkedItems[which] = z;
  }
}
