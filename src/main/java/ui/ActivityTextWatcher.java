/*
 * One text watcher shared by several screens, with kind choosing the screen and target holding its
 * owner. Kinds 0 and 2 toggle a clear button on a search field and refilter a list after each
 * edit. Kind 1 keeps the SMS code field to at most six digits and refreshes the code boxes. Any
 * other kind refilters franchises from onTextChanged instead, and beforeTextChanged does nothing
 * for any kind.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import app.sfin.sfinpay.activity.NoticeQnaActivity;
import app.sfin.sfinpay.activity.SmsVerifyActivity;
import app.sfin.sfinpay.activity.TermsDetailActivity;

import app.payment.FranchiseFragment;
import app.sfin.sfinpay.databinding.ActivityNoticeQnaBinding;
import app.sfin.sfinpay.databinding.SmsVerifyBinding;
import app.sfin.sfinpay.databinding.ActivityTermsDetailBinding;

import kotlin.text.StringsKt;

public final class ActivityTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public ActivityTextWatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                NoticeQnaActivity noticeQnaActivity = (NoticeQnaActivity) this.target;
                ActivityNoticeQnaBinding noticeQnaBinding = noticeQnaActivity.binding;
                ImageView imageView = (ImageView) noticeQnaBinding.btnClearSearch;
                // The clear button shows only while the field has text; null and empty text both
                // hide it with GONE.
                imageView.setVisibility(editable != null && editable.length() != 0 ? 0 : 8);
                noticeQnaActivity.applyFilters();
                break;
            case 1:
                SmsVerifyActivity smsVerifyActivity = (SmsVerifyActivity) this.target;
                // A null Editable is treated as empty text.
                String string = editable != null ? editable.toString() : null;
                if (string == null) {
                    string = "";
                }
                StringBuilder sb = new StringBuilder();
                for (int i3 = 0; i3 < string.length(); i3++) {
                    char ch = string.charAt(i3);
                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                    }
                }
                // Keep at most six digits
                String string2 = StringsKt.take(sb.toString(), 6);
                // Unchanged input goes on to validation, while changed input is written back
                // instead. setText fires this watcher again with the cleaned text, which then
                // takes this branch. For example, typing "12a3" writes back "123", and the next
                // pass accepts it.
                if (string2.equals(string)) {
                    // An earlier error is cleared as soon as the user edits the code, returning
                    // the state to IDLE.
                    if (smsVerifyActivity.inputState == ValidationState.ERROR) {
                        smsVerifyActivity.inputState = ValidationState.IDLE;
                        smsVerifyActivity.hideErrorRow();
                    }
                    smsVerifyActivity.refreshCodeBoxes();
                    smsVerifyActivity.updateVerifyButton();
                } else {
                    SmsVerifyBinding badgeView = smsVerifyActivity.binding;
                    ((EditText) badgeView.codeInput).setText(string2);
                    SmsVerifyBinding badgeView2 = smsVerifyActivity.binding;
                    ((EditText) badgeView2.codeInput).setSelection(string2.length());
                }
                break;
            case 2:
                TermsDetailActivity termsDetailActivity = (TermsDetailActivity) this.target;
                ActivityTermsDetailBinding termsDetailBinding = termsDetailActivity.binding;
                termsDetailBinding.btnClearSearch.setVisibility(editable != null && editable.length() != 0 ? 0 : 8);
                termsDetailActivity.renderSections();
                break;
            default:
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                // This kind filters during the change rather than after it, using the full new
                // text.
                FranchiseFragment.filterFranchises((FranchiseFragment) this.target, String.valueOf(s));
                break;
        }
    }
}
