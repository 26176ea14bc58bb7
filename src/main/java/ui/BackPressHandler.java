/*
 * Routes a back press to one of five behaviours chosen by kind, with target holding the object
 * each one acts on. The targets are, in order, the update screen, the main screen, the
 * password-change web screen, the payment-complete fragment and a fragment manager. The
 * two-argument constructor serves kinds 0 to 3 and passes true to the superclass, while the
 * fragment-manager constructor fixes kind 4 and passes false. Each branch casts target to its own
 * type, so pairing a kind with the wrong target throws ClassCastException.
 */
package ui;

import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.AppUpdateActivity;
import app.sfin.sfinpay.activity.MainActivity;
import app.sfin.sfinpay.activity.PasswordChangeWebActivity;

import core.ContextProvider;

import app.sfin.sfinpay.databinding.PasswordChangeBinding;

import dialog.DialogAction;

import app.payment.PaymentCompleteFragment;
import app.payment.PaymentFragment;

import com.google.android.material.navigation.NavigationBarView;

import java.util.Map;
import java.util.Objects;

public final class BackPressHandler extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressHandler(int kind, Object target) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AppUpdateActivity activity = (AppUpdateActivity) target;
                // Ignored while busy; otherwise a forced update finishes with result 0
                // (RESULT_CANCELED) and an optional one with -1 (RESULT_OK).
                if (!activity.busy) {
                    if (activity.forceUpdate) {
                        activity.setResult(0);
                    } else {
                        activity.setResult(-1);
                    }
                    activity.finish();
                }
                return;
            }
            case 1: {
                Integer paymentId = R.id.nav_payment;
                MainActivity activity = (MainActivity) target;
                Object fragmentTags = activity.getNavIdToTag();
                String homeTag = (String) ((Map) fragmentTags).get(R.id.nav_home);
                // fragmentTags maps navigation item ids to tags; when currentTag is not the home
                // tag, back leads toward home, and only at home does the exit check below run.
                if (!Objects.equals(activity.currentTag, homeTag)) {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag((String) ((Map) fragmentTags).get(paymentId));
                    PaymentFragment paymentFragment;
                    if (fragment instanceof PaymentFragment) {
                        paymentFragment = (PaymentFragment) fragment;
                    } else {
                        paymentFragment = null;
                    }
                    // Leaving the payment screen with entered data asks for confirmation
                    if (Objects.equals(activity.currentTag, ((Map) fragmentTags).get(paymentId)) && paymentFragment != null
                            && paymentFragment.paymentInfo != null && paymentFragment.amountText.length() > 0
                            && !Objects.equals(paymentFragment.amountText, "0")) {
                        // The prompt needs the payment tab to be current, paymentInfo to be set,
                        // and an amount that is neither empty nor "0"; the DialogAction decides
                        // what happens after the answer.
                        String string = activity.getString(R.string.notice);
                        activity.showPopup("입력한 결제 정보가 지워집니다.\n홈으로 이동할까요?",
                                string, true, true, new DialogAction(paymentFragment, activity, 1, false));
                    } else {
                        // With nothing entered, or on any other tab, home is selected directly.
                        NavigationBarView bottomNav = activity.bottomNav;
                        bottomNav.setSelectedItemId(R.id.nav_home);
                    }
                } else {
                    // A second back press within two seconds exits
                    long currentTimeMillis = System.currentTimeMillis();
                    // A press 1500 ms after the last one finishes the activity; a press 2500 ms
                    // later only restarts the window and shows the hint.
                    if (currentTimeMillis - activity.lastBackPressedAt <= 2000L) {
                        Toast toast = activity.exitToast;
                        if (toast != null) {
                            // The hint toast is cancelled so it does not stay on screen after the
                            // activity finishes.
                            toast.cancel();
                        }
                        activity.finish();
                    } else {
                        activity.lastBackPressedAt = currentTimeMillis;
                        Toast toast = activity.exitToast;
                        if (toast != null) {
                            toast.cancel();
                        }
                        // Duration 0 is LENGTH_SHORT and the application context is used; the
                        // toast is stored so the next press can cancel it.
                        Toast exitToast = Toast.makeText(ContextProvider.appContext(), R.string.back_press_exit_message, 0);
                        activity.exitToast = exitToast;
                        if (exitToast != null) {
                            exitToast.show();
                        }
                    }
                }
                return;
            }
            case 2: {
                PasswordChangeWebActivity activity = (PasswordChangeWebActivity) target;
                PasswordChangeBinding binding = activity.binding;
                // Each press steps the WebView back one page; the activity finishes only when it
                // has no page to go back to.
                if (((WebView) binding.webView).canGoBack()) {
                    PasswordChangeBinding currentBinding = activity.binding;
                    ((WebView) currentBinding.webView).goBack();
                } else {
                    activity.finish();
                }
                return;
            }
            case 3: {
                // Disable this callback before closing
                // setEnabled clears the flag first and then notifies the dispatcher, so the handler
                // already counts as disabled while close runs.
                setEnabled(false);
                ((PaymentCompleteFragment) target).close();
                return;
            }
            default: {
                // The fragment manager's own back handling, through its public API: pending
                // transactions run first, then the top back stack entry is popped. (The library's
                // fallback to the next dispatcher callback, when there is nothing to pop, uses
                // package-private members and is left out.)
                FragmentManager fragmentManager = (FragmentManager) target;
                fragmentManager.executePendingTransactions();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                }
                return;
            }
        }
    }

    /**
     * Always uses kind 4, and passes false to the superclass, unlike the other constructor.
     */
    public BackPressHandler(FragmentManager fragmentManager) {
        super(false);
        this.kind = 4;
        this.target = fragmentManager;
    }
}
