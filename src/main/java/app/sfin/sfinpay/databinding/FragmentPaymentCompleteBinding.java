/*
 * View binding for fragment_payment_complete.xml (payment result sheet). It follows the class the Android
 * build generates, except that its fields carry the names PaymentCompleteFragment uses (amount for
 * pc_amount, sheetScroll for pc_sheet_scroll, ...) and are not final: that fragment builds the binding
 * with the no-argument constructor and fills the public fields itself. bind looks up each view by id in
 * the fragment's order and throws NullPointerException naming the first one that is missing.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import com.airbnb.lottie.LottieAnimationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentPaymentCompleteBinding implements ViewBinding {
    public FrameLayout root;

    public TextView amount;

    public LottieAnimationView checkLottie;

    public TextView confirm;

    public LinearLayout infoCard;

    public TextView print;

    public LinearLayout sheet;

    public NestedScrollView sheetScroll;

    public TextView status;

    public TextView subtitle;

    public FragmentPaymentCompleteBinding() {
    }

    public FragmentPaymentCompleteBinding(@NonNull FrameLayout root, @NonNull TextView amount,
            @NonNull LottieAnimationView checkLottie, @NonNull TextView confirm,
            @NonNull LinearLayout infoCard, @NonNull TextView print, @NonNull LinearLayout sheet,
            @NonNull NestedScrollView sheetScroll, @NonNull TextView status, @NonNull TextView subtitle) {
        this.root = root;
        this.amount = amount;
        this.checkLottie = checkLottie;
        this.confirm = confirm;
        this.infoCard = infoCard;
        this.print = print;
        this.sheet = sheet;
        this.sheetScroll = sheetScroll;
        this.status = status;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentCompleteBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.pc_amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.pc_check_lottie;
            LottieAnimationView checkLottie = ViewBindings.findChildViewById(rootView, id);
            if (checkLottie == null) {
                break missingId;
            }

            id = R.id.pc_confirm;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.pc_info_card;
            LinearLayout infoCard = ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }

            id = R.id.pc_print;
            TextView print = ViewBindings.findChildViewById(rootView, id);
            if (print == null) {
                break missingId;
            }

            id = R.id.pc_sheet;
            LinearLayout sheet = ViewBindings.findChildViewById(rootView, id);
            if (sheet == null) {
                break missingId;
            }

            id = R.id.pc_sheet_scroll;
            NestedScrollView sheetScroll = ViewBindings.findChildViewById(rootView, id);
            if (sheetScroll == null) {
                break missingId;
            }

            id = R.id.pc_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.pc_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new FragmentPaymentCompleteBinding((FrameLayout) rootView, amount, checkLottie, confirm,
                    infoCard, print, sheet, sheetScroll, status, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
