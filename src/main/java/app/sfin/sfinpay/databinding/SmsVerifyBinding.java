/*
 * View binding for sms_verify.xml (SMS code verification), written as the Android build generates
 * it: one field per view with an id, and bind throws NullPointerException naming the first missing view.
 * The code is typed into the hidden code_input and shown digit by digit in the six code boxes.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Keeps the sixteen id-carrying views of the SMS verification layout in final fields, filled once
 * by bind and fixed for the binding's life.
 */
public final class SmsVerifyBinding implements ViewBinding {
    /**
     * The layout's outermost view. bind casts it to LinearLayout, so the root element must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    /**
     * The boxes are six separate fields, codeBox1 to codeBox6, matching ids code_box_1 to
     * code_box_6 in order. Code that fills them digit by digit must address each one by name.
     */
    @NonNull
    public final TextView codeBox1;

    @NonNull
    public final TextView codeBox2;

    @NonNull
    public final TextView codeBox3;

    @NonNull
    public final TextView codeBox4;

    @NonNull
    public final TextView codeBox5;

    @NonNull
    public final TextView codeBox6;

    /**
     * Typed EditText rather than TextView, so callers get its editable text and input methods
     * directly.
     */
    @NonNull
    public final EditText codeInput;

    @NonNull
    public final LinearLayout codeRow;

    @NonNull
    public final TextView descText;

    @NonNull
    public final LinearLayout errorRow;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView resendButton;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final TextView verifyButton;

    /**
     * Assigns the arguments without any null check. Only bind guarantees that every reference is
     * non-null.
     */
    public SmsVerifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
            @NonNull TextView codeBox1, @NonNull TextView codeBox2, @NonNull TextView codeBox3,
            @NonNull TextView codeBox4, @NonNull TextView codeBox5, @NonNull TextView codeBox6,
            @NonNull EditText codeInput, @NonNull LinearLayout codeRow, @NonNull TextView descText,
            @NonNull LinearLayout errorRow, @NonNull TextView errorText, @NonNull TextView hintText,
            @NonNull TextView resendButton, @NonNull TextView timerText, @NonNull TextView verifyButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.codeBox1 = codeBox1;
        this.codeBox2 = codeBox2;
        this.codeBox3 = codeBox3;
        this.codeBox4 = codeBox4;
        this.codeBox5 = codeBox5;
        this.codeBox6 = codeBox6;
        this.codeInput = codeInput;
        this.codeRow = codeRow;
        this.descText = descText;
        this.errorRow = errorRow;
        this.errorText = errorText;
        this.hintText = hintText;
        this.resendButton = resendButton;
        this.timerText = timerText;
        this.verifyButton = verifyButton;
    }

    /**
     * Returns the LinearLayout itself, narrowing ViewBinding's View return so no cast is needed.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout_ attributes are then ignored and the view is left
     * unattached.
     */
    @NonNull
    public static SmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it.
     */
    @NonNull
    public static SmsVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never passed to inflate, which would then return parent instead of the
        // new root. Attaching happens separately below.
        View root = inflater.inflate(R.layout.sms_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views below rootView in alphabetical id order, from close_button to
     * verify_button. It returns a binding only if all sixteen are found; otherwise it throws for
     * the first one missing.
     */
    @NonNull
    public static SmsVerifyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every lookup writes its id to id first. A null result breaks to the code after this
        // block, where id still names the view that failed.
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.code_box_1;
            // The generic lookup casts to TextView at this assignment. A view with this id of
            // another class throws ClassCastException here rather than being reported missing.
            TextView codeBox1 = ViewBindings.findChildViewById(rootView, id);
            if (codeBox1 == null) {
                break missingId;
            }

            id = R.id.code_box_2;
            TextView codeBox2 = ViewBindings.findChildViewById(rootView, id);
            if (codeBox2 == null) {
                break missingId;
            }

            id = R.id.code_box_3;
            TextView codeBox3 = ViewBindings.findChildViewById(rootView, id);
            if (codeBox3 == null) {
                break missingId;
            }

            id = R.id.code_box_4;
            TextView codeBox4 = ViewBindings.findChildViewById(rootView, id);
            if (codeBox4 == null) {
                break missingId;
            }

            id = R.id.code_box_5;
            TextView codeBox5 = ViewBindings.findChildViewById(rootView, id);
            if (codeBox5 == null) {
                break missingId;
            }

            id = R.id.code_box_6;
            TextView codeBox6 = ViewBindings.findChildViewById(rootView, id);
            if (codeBox6 == null) {
                break missingId;
            }

            id = R.id.code_input;
            EditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.code_row;
            LinearLayout codeRow = ViewBindings.findChildViewById(rootView, id);
            if (codeRow == null) {
                break missingId;
            }

            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.error_row;
            LinearLayout errorRow = ViewBindings.findChildViewById(rootView, id);
            if (errorRow == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.resend_button;
            TextView resendButton = ViewBindings.findChildViewById(rootView, id);
            if (resendButton == null) {
                break missingId;
            }

            id = R.id.timer_text;
            TextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }

            id = R.id.verify_button;
            TextView verifyButton = ViewBindings.findChildViewById(rootView, id);
            if (verifyButton == null) {
                break missingId;
            }

            // Reached only when none of the sixteen lookups returned null. The cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new SmsVerifyBinding((LinearLayout) rootView, closeButton, codeBox1, codeBox2,
                    codeBox3, codeBox4, codeBox5, codeBox6, codeInput, codeRow, descText, errorRow,
                    errorText, hintText, resendButton, timerText, verifyButton);
        }
        // The resource name of the failed id goes into the message, for example a name ending in
        // id/code_box_4 when that box is absent. getResourceName itself throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
