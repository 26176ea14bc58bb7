/*
 * Keeps the search popup's amount field formatted as a whole number with thousands separators.
 * afterTextChanged keeps only the digits and reformats them with the DecimalFormat pattern #,##0.
 * It then posts the new text to the amount field through a DeferredTask rather than editing the
 * Editable in place.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.sfin.sfinpay.activity.SearchPopupActivity;

import app.sfin.sfinpay.databinding.ActivitySearchPopupBinding;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AmountFormatWatcher implements TextWatcher {
    /**
     * Set just before the formatted text is posted. While it is true every change is ignored, and
     * nothing in this class clears it.
     */
    public boolean formatting;
    public final SearchPopupActivity activity;

    public AmountFormatWatcher(SearchPopupActivity searchPopupActivity) {
        this.activity = searchPopupActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s2) {
        if (!this.formatting && s2 != null) {
            // Keep only the digits and reformat them with thousands separators
            String input = s2.toString();
            StringBuilder digits = new StringBuilder();
            int length = input.length();
            for (int index = 0; index < length; index++) {
                char character = input.charAt(index);
                if (Character.isDigit(character)) {
                    digits.append(character);
                }
            }
            // A null result from toLongOrNull leaves the target text as the empty string.
            Number number = StringsKt.toLongOrNull(digits.toString());
            String strFormatAmountInput = "";
            if (number != null) {
                Double amount = (double) number.longValue();
                NumberFormat format = new DecimalFormat("#,##0");
                String formatted;
                try {
                    // The value passes through a Double: 12345 becomes "12345.0", any commas are
                    // removed, and the result is formatted as "12,345". If that fails, the
                    // fallback is "0".
                    formatted = format.format(Double.parseDouble(StringsKt.replace(amount.toString(), ",", "", false)));
                } catch (Exception e) {
                    e.printStackTrace();
                    formatted = format.format(0L);
                }
                if (formatted != null) {
                    strFormatAmountInput = formatted;
                }
            }
            // Text that is already formatted, such as "12,345", yields the same string, so nothing
            // is posted and the watcher does not loop on its own output. By contrast, "1234a5"
            // differs and is replaced with "12,345".
            if (!strFormatAmountInput.equals(s2.toString())) {
                this.formatting = true;
                SearchPopupActivity searchPopupActivity = this.activity;
                ActivitySearchPopupBinding searchBinding = searchPopupActivity.binding;
                if (searchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The posted step is DeferredTask kind 4 (that merged class is left out of the
                // build): set the text, put the cursor at its end, then clear formatting.
                final String text = strFormatAmountInput;
                searchBinding.etAmount.post(() -> {
                    searchBinding.etAmount.setText(text);
                    searchBinding.etAmount.setSelection(searchBinding.etAmount.getText().length());
                    this.formatting = false;
                });
            }
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s2, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s2, int start, int before, int count) {
    }
}
