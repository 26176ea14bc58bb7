/*
 * Runs the search popup's actions, chosen by the action code given at construction: 0 submits the
 * search, 1 applies a date range chosen in a picker, 2 closes, 3 and 4 open the date range picker,
 * and any other code resets the filters. Submitting reads the four inputs from the activity's
 * binding and logs them. It then starts SearchResultActivity with only the filters that were
 * filled in and closes the popup. Every access to binding throws when it has not been set, so the
 * actions assume the popup's views are already bound. Every branch returns Unit.
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.sfin.sfinpay.activity.SearchPopupActivity;
import app.sfin.sfinpay.activity.SearchResultActivity;
import app.sfin.sfinpay.databinding.ActivitySearchPopupBinding;
import search.DatePreset;
import daterange.DateRange;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;

public final class SearchPopupAction implements Function1 {

    public final int action;

    public final SearchPopupActivity activity;

    public SearchPopupAction(SearchPopupActivity searchPopupActivity, int action) {
        this.action = action;
        this.activity = searchPopupActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Number number;
        int action = this.action;
        Unit unit = Unit.INSTANCE;
        SearchPopupActivity searchPopupActivity = this.activity;
        switch (action) {
            case 0:
                View it = (View) obj;
                SimpleDateFormat simpleDateFormat = SearchPopupActivity.DATE_FORMAT;
                Intrinsics.checkNotNullParameter(it, "it");
                ActivitySearchPopupBinding bindingForAuthNo = searchPopupActivity.binding;
                // Binding is re-read and re-checked before each use; reaching this with an unset
                // binding throws instead of returning.
                if (bindingForAuthNo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String authNo = StringsKt.trim((CharSequence) bindingForAuthNo.etApproval.getText().toString()).toString();
                ActivitySearchPopupBinding bindingForAmount = searchPopupActivity.binding;
                if (bindingForAmount == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The amount keeps digits only, so "12,500" becomes "12500" and text with no
                // digits becomes empty.
                StringBuilder sb = new StringBuilder();
                String text = bindingForAmount.etAmount.getText().toString();
                int length = text.length();
                for (int index = 0; index < length; index++) {
                    char charAt = text.charAt(index);
                    if (Character.isDigit(charAt)) {
                        sb.append(charAt);
                    }
                }
                String amountDigits = sb.toString();
                ActivitySearchPopupBinding bindingForStartDate = searchPopupActivity.binding;
                if (bindingForStartDate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String startDate = StringsKt.trim((CharSequence) bindingForStartDate.etDateFrom.getText().toString()).toString();
                ActivitySearchPopupBinding bindingForEndDate = searchPopupActivity.binding;
                if (bindingForEndDate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String endDate = StringsKt.trim((CharSequence) bindingForEndDate.etDateTo.getText().toString()).toString();
                AppLogger appLogger = AppLogger.INSTANCE;
                StringBuilder logMessage = new StringBuilder("조회 - 기간: ").append(startDate).append(" ~ ").append(endDate).append(", 승인번호: ");
                logMessage.append(authNo);
                logMessage.append(", 금액: ");
                logMessage.append(amountDigits);
                appLogger.info(logMessage.toString());
                Intent intent = new Intent(searchPopupActivity, (Class<?>) SearchResultActivity.class);
                // A missing merchantId reads as -1; only positive ids are forwarded, so 0 or a
                // negative id sends no merchant filter.
                int intExtra = searchPopupActivity.getIntent().getIntExtra("merchantId", -1);
                if (intExtra <= 0) {
                    number = null;
                } else {
                    number = Integer.valueOf(intExtra);
                }
                if (number != null) {
                    intent.putExtra("merchantId", number.intValue());
                }
                // Empty fields add no extra, so a blank filter is left out of the intent rather
                // than sent as an empty string.
                if (startDate.length() > 0) {
                    intent.putExtra("startDate", startDate);
                }
                if (endDate.length() > 0) {
                    intent.putExtra("endDate", endDate);
                }
                if (authNo.length() > 0) {
                    intent.putExtra("authCd", authNo);
                }
                // An empty digit string parses to null and sends no amount; "12500" is sent as the
                // long 12500.
                Number amount = StringsKt.toLongOrNull(amountDigits);
                if (amount != null) {
                    intent.putExtra("amount", amount.longValue());
                }
                // The popup finishes right after starting the results screen, so it is not left on
                // the back stack beneath the results.
                searchPopupActivity.startActivity(intent);
                searchPopupActivity.finish();
                return unit;
            case 1:
                // Here obj is the picked DateRange rather than a View; both ends are formatted
                // with DATE_FORMAT into the date fields.
                DateRange range = (DateRange) obj;
                ActivitySearchPopupBinding bindingForStart = searchPopupActivity.binding;
                if (bindingForStart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView textView = bindingForStart.etDateFrom;
                SimpleDateFormat dateFormat = SearchPopupActivity.DATE_FORMAT;
                textView.setText(dateFormat.format(range.start));
                ActivitySearchPopupBinding bindingForEnd = searchPopupActivity.binding;
                if (bindingForEnd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                bindingForEnd.etDateTo.setText(dateFormat.format(range.end));
                ActivitySearchPopupBinding bindingForStartText = searchPopupActivity.binding;
                if (bindingForStartText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The dates are read back from the fields so the preset lookup compares the same
                // formatted text the user sees. The matching preset is then selected with false,
                // where the reset path passes true.
                String startText = bindingForStartText.etDateFrom.getText().toString();
                ActivitySearchPopupBinding bindingForEndText = searchPopupActivity.binding;
                if (bindingForEndText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                searchPopupActivity.selectPreset(searchPopupActivity.findPreset(startText, bindingForEndText.etDateTo.getText().toString()), false);
                return unit;
            case 2:
                View closeView = (View) obj;
                SimpleDateFormat closeDateFormat = SearchPopupActivity.DATE_FORMAT;
                Intrinsics.checkNotNullParameter(closeView, "it");
                searchPopupActivity.finish();
                return unit;
            case 3:
                View pickerView = (View) obj;
                SimpleDateFormat pickerDateFormat = SearchPopupActivity.DATE_FORMAT;
                Intrinsics.checkNotNullParameter(pickerView, "it");
                // Cases 3 and 4 do the same thing, so two different views can open the picker.
                searchPopupActivity.showDateRangePicker();
                return unit;
            case 4:
                View pickerIconView = (View) obj;
                SimpleDateFormat pickerIconDateFormat = SearchPopupActivity.DATE_FORMAT;
                Intrinsics.checkNotNullParameter(pickerIconView, "it");
                searchPopupActivity.showDateRangePicker();
                return unit;
            default:
                View resetView = (View) obj;
                SimpleDateFormat resetDateFormat = SearchPopupActivity.DATE_FORMAT;
                Intrinsics.checkNotNullParameter(resetView, "it");
                // Resetting clears the approval number and amount, then selects the THIS_MONTH
                // preset.
                ActivitySearchPopupBinding bindingForAuthReset = searchPopupActivity.binding;
                if (bindingForAuthReset == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                bindingForAuthReset.etApproval.setText("");
                ActivitySearchPopupBinding bindingForAmountReset = searchPopupActivity.binding;
                if (bindingForAmountReset == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                bindingForAmountReset.etAmount.setText("");
                searchPopupActivity.selectPreset(DatePreset.THIS_MONTH, true);
                return unit;
        }
    }
}
