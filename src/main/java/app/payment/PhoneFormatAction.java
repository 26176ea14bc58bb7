/*
 * Bundles two unrelated no-argument actions behind one Function0, chosen by kind. Kind 0 comes
 * from the view constructor. It reacts to a change of the phone field: it toggles the field's
 * clear icon, mirrors a label into the payment phone field and refreshes the pay button. Kind 1
 * comes from the search constructor and forwards five captured arguments to SearchEngine.search.
 * Both forms reuse the same six fields, so the casts in invoke must match the constructor that was
 * used.
 */
package app.payment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.search.SearchEngine;
import app.search.SearchQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class PhoneFormatAction implements Function0 {
  /**
   * 0 for the phone-field form and 1 for the search form; any value other than 0 takes the search
   * branch.
   */
  public final int kind;
  public final Object receiver;
  public final Object input;
  public final Object output;
  public final Serializable repoCaptureProvider;
  public final Object localPhotoPathProvider;
  public final Object repoStorageProvider;

  public PhoneFormatAction(ImageView ivPhoneClear, EditText etPhoneNumber, Ref.ObjectRef lastFormattedPhoneHolder, EditText etPayPhoneNumber, Ref.ObjectRef lastFormattedPayPhoneHolder, TextView tvQrPayTotalAmount) {
    this.kind = 0;
    this.receiver = ivPhoneClear;
    this.input = etPhoneNumber;
    this.repoCaptureProvider = lastFormattedPhoneHolder;
    this.output = etPayPhoneNumber;
    this.localPhotoPathProvider = lastFormattedPayPhoneHolder;
    this.repoStorageProvider = tvQrPayTotalAmount;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        ImageView ivPhoneClear = (ImageView) this.receiver;
        EditText etPhoneNumber = (EditText) this.input;
        Ref.ObjectRef lastPhoneFormattedHolder = (Ref.ObjectRef) this.repoCaptureProvider;
        EditText etPayPhoneNumber = (EditText) this.output;
        Ref.ObjectRef lastPayPhoneFormattedHolder = (Ref.ObjectRef) this.localPhotoPathProvider;
        TextView tvQrPayTotalAmount = (TextView) this.repoStorageProvider;

        // X 버튼 표시
        ivPhoneClear.setVisibility(PaymentFragment.extractDigits(etPhoneNumber).length() == 0 ? 8 : 0);

        String cleanPhone = PaymentFragment.extractDigits(etPhoneNumber);
        String formattedPhone = "";
        // A label is built only for exactly 11 digits; any other count, including none, leaves it
        // empty, so an incomplete number clears a label this action mirrored earlier.
        if (cleanPhone.length() == 11) {
            String nameWithMan = StringsKt.takeLast(cleanPhone, 4).concat("님");
            formattedPhone = nameWithMan;
        }
        String currentPayPhone = PaymentFragment.getTrimmedText(etPayPhoneNumber);
        // The payment field is overwritten only when it is empty or still holds the label this
        // action last wrote; when it holds other text, neither the field nor the holder changes.
        if (currentPayPhone.length() > 0 && !Intrinsics.areEqual(currentPayPhone, lastPhoneFormattedHolder.element)) {
            // 사용자가 직접 다른 번호를 입력한 경우 그대로 둠
        } else {
            // Recording the label before setText lets the next run recognise the field's content
            // as its own, and skipping setText when the text is equal avoids rewriting unchanged
            // text.
            lastPhoneFormattedHolder.element = formattedPhone;
            if (!Intrinsics.areEqual(currentPayPhone, formattedPhone)) {
                etPayPhoneNumber.setText(formattedPhone);
            }
        }
        // 발행 버튼 상태 갱신
        PaymentFragment.updatePayButtonState(lastPayPhoneFormattedHolder, tvQrPayTotalAmount, etPhoneNumber, etPayPhoneNumber);
        return Unit.INSTANCE;
      default:
        // Hands the five captured values to search in constructor order and returns its result
        // unchanged.
        return ((SearchEngine) this.receiver).search((SearchQuery) this.input, (ArrayList) this.output, (LinkedHashMap) this.repoCaptureProvider, (List) this.localPhotoPathProvider, (ArrayList) this.repoStorageProvider);
    }
  }

  public PhoneFormatAction(SearchEngine searchEngine, SearchQuery searchQuery, ArrayList arrayList, LinkedHashMap linkedHashMap, List list, ArrayList arrayList2) {
    this.kind = 1;
    this.receiver = searchEngine;
    this.input = searchQuery;
    this.output = arrayList;
    this.repoCaptureProvider = linkedHashMap;
    this.localPhotoPathProvider = list;
    this.repoStorageProvider = arrayList2;
  }
}
