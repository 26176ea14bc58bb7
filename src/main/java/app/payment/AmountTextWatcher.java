/*
 * Reacts to edits in an amount EditText by showing the icon only while the trimmed input has text.
 * It also hands the callback, label and both inputs to PaymentFragment.updatePayButtonState. Only
 * afterTextChanged does any work.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

/**
 * 입력 필드 텍스트 변경 감지 리스너.
 * <p>
 * 텍스트가 변경될 때 아이콘 표시 여부와 버튼 상태를 갱신합니다.
 * </p>
 */
public final class AmountTextWatcher implements TextWatcher {
    public final ImageView icon;
    public final EditText input;
    public final Ref.ObjectRef callback;
    public final TextView label;
    public final EditText secondaryInput;

    public AmountTextWatcher(
            ImageView icon,
            EditText input,
            Ref.ObjectRef callback,
            TextView label,
            EditText secondaryInput) {
        this.icon = icon;
        this.input = input;
        this.callback = callback;
        this.label = label;
        this.secondaryInput = secondaryInput;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming means input made only of spaces counts as empty and hides the icon.
        boolean isEmpty = PaymentFragment.getTrimmedText(input).length() == 0;
        icon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Runs after every edit, so the button state follows each keystroke, and it always
        // receives secondaryInput along with input.
        PaymentFragment.updatePayButtonState(callback, label, secondaryInput, input);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
