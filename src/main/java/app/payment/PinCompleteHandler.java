/*
 * Callback for a completed PIN. It writes the PIN into pinInput, then moves focus to the first
 * incomplete part among three part fields and etVerifyPinLast and brings up the keyboard there. A
 * posted ShowKeyboardRunnable shows the keyboard when that field already has window focus.
 * Otherwise an ImeShowOnFocusListener waits for the focus.
 */
package app.payment;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PinCompleteHandler implements Function1 {
  public final EditText pinInput;
  public final EditText firstPartInput;
  public final EditText secondPartInput;
  public final EditText thirdPartInput;
  public final EditText etVerifyPinLast;
  public final InputMethodManager imm;

  public PinCompleteHandler(EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, PaymentFragment paymentFragment, InputMethodManager inputMethodManager) {
    this.pinInput = editText;
    this.firstPartInput = editText2;
    this.secondPartInput = editText3;
    this.thirdPartInput = editText4;
    this.etVerifyPinLast = editText5;
    this.imm = inputMethodManager;
  }

  @Override
  public final Object invoke(Object p0) {
    String pin = (String) p0;
    Intrinsics.checkNotNullParameter(pin, "pin");
    this.pinInput.setText(pin);
    // 아직 다 채워지지 않은 첫 입력칸을 찾고, 모두 채워졌으면 null
    EditText editText = this.firstPartInput;
    // The first two parts count as complete at exactly 2 characters, the third at any non-empty
    // text, and the last when PaymentFragment.getDigits is non-empty. Example: with first 12 and
    // second 3, editText stays at secondPartInput.
    if (StringsKt.trim(editText.getText().toString()).toString().length() == 2) {
      editText = this.secondPartInput;
      if (StringsKt.trim(editText.getText().toString()).toString().length() == 2) {
        editText = this.thirdPartInput;
        if (StringsKt.trim(editText.getText().toString()).toString().length() != 0) {
          editText = this.etVerifyPinLast;
          if (PaymentFragment.getDigits(editText).length() != 0) {
            editText = null;
          }
        }
      }
    }
    // When all parts are complete, nothing is focused and no keyboard is requested.
    if (editText != null) {
      editText.requestFocus();
      if (editText.hasWindowFocus()) {
        InputMethodManager inputMethodManager = this.imm;
        editText.post(new ShowKeyboardRunnable(inputMethodManager, editText, 0));
      } else {
        editText.getViewTreeObserver().addOnWindowFocusChangeListener(new ImeShowOnFocusListener(editText, this.imm));
      }
    }
    return Unit.INSTANCE;
  }
}
