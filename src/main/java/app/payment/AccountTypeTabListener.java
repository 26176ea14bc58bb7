/*
 * Handles taps on the personal and business tabs of the transfer form; kind 0 selects personal and
 * any other kind selects business. Each tap logs the click and stores the type string in the
 * shared holder. It then highlights the tab passed as selectedTab and dims the other one. Last, it
 * swaps the account field's hint and the issue button's label. Because the styling always
 * highlights selectedTab, each listener must be built with its own tab in that position.
 */
package app.payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sfin.sfinpay.R;
import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.concurrent.ExecutorService;

public final class AccountTypeTabListener implements View.OnClickListener {
  public final int kind;
  /**
   * Shared with the form; after a tap it holds personal or business, and before any tap it keeps
   * whatever value it started with.
   */
  public final Ref.ObjectRef typeHolder;
  public final TextView selectedTab;
  public final PaymentFragment fragment;
  public final TextView repoCaptureProvider;
  public final EditText localPhotoPathProvider;
  public final Button repoStorageProvider;

  public AccountTypeTabListener(Ref.ObjectRef selectedTypeHolder, TextView tvTabPersonal, PaymentFragment paymentFragment, TextView tvTabBusiness, EditText etTargetAccountNumber, Button btnIssueTransfer, int i) {
    this.kind = i;
    this.typeHolder = selectedTypeHolder;
    this.selectedTab = tvTabPersonal;
    this.fragment = paymentFragment;
    this.repoCaptureProvider = tvTabBusiness;
    this.localPhotoPathProvider = etTargetAccountNumber;
    this.repoStorageProvider = btnIssueTransfer;
  }

  @Override
  public final void onClick(View view) {
    int i = this.kind;
    TextView issueButton = this.repoStorageProvider;
    TextView accountInput = this.localPhotoPathProvider;
    TextView otherTab = this.repoCaptureProvider;
    Fragment hostFragment = this.fragment;
    TextView tab = this.selectedTab;
    Ref.ObjectRef holder = this.typeHolder;
    switch (i) {
      case 0:
        ExecutorService executorService = AppLog.executor;
        Intrinsics.checkNotNull(view);
        // The view is asserted non-null and the click is logged before any state or styling
        // changes.
        AppLog.logClick(view);
        holder.element = "personal";
        tab.setBackgroundResource(R.drawable.tab_selected_background);
        tab.setTextColor(hostFragment.requireContext().getColor(R.color.black));
        otherTab.setBackgroundResource(R.drawable.tab_unselected_background);
        otherTab.setTextColor(hostFragment.requireContext().getColor(R.color.input_hint));
        accountInput.setHint("\uace0\uac1d \uad6c\ubd84 \ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694");
        issueButton.setText("\uac1c\uc778 (\uc18c\ub4dd\uacf5\uc81c) \ubc1c\ud589");
        return;
      default:
        ExecutorService executorService2 = AppLog.executor;
        Intrinsics.checkNotNull(view);
        AppLog.logClick(view);
        // The same steps as the personal branch, with only the stored value, hint and button label
        // differing.
        holder.element = "business";
        tab.setBackgroundResource(R.drawable.tab_selected_background);
        tab.setTextColor(hostFragment.requireContext().getColor(R.color.black));
        otherTab.setBackgroundResource(R.drawable.tab_unselected_background);
        otherTab.setTextColor(hostFragment.requireContext().getColor(R.color.input_hint));
        accountInput.setHint("사업자번호를 입력해주세요");
        issueButton.setText("사업자 (지출증빙) 발행");
        return;
    }
  }
}
