/*
 * The login screen: an ID field with a clear button, a password field with a show/hide toggle,
 * floating labels over both fields, a notice banner and the login button, which is enabled only
 * while both fields hold text and no login is running. attemptLogin starts the login request
 * (app/task/CameraCoroutine case 4, which calls AuthRepository.login and then opens MainActivity,
 * the password change page or the SMS verification, or reports the failure back here through
 * endLoginRequest, showNotice and showPopup).
 */
package app.sfin.sfinpay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import logging.AppLogger;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.databinding.LoginBinding;
import app.task.CameraCoroutine;

import base.BaseDialogActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ui.LoginClickHandler;
import ui.LoginEditorActionListener;
import ui.LoginFieldWatcher;
import ui.LoginFocusListener;
import ui.LoginInputWatcher;
import ui.LoginLayoutListener;

public final class LoginActivity extends BaseDialogActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final int INITIAL_FLAG = 0;

    /** A floating label's scale while it sits above its field's text. */
    private static final float LABEL_FLOAT_SCALE = 0.8f;

    private static final long LABEL_ANIMATION_MILLIS = 150L;

    public LoginBinding binding;

    public boolean passwordVisible;

    /** True from attemptLogin until the request's outcome arrives. */
    public boolean loginInProgress;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LoginBinding inflated = LoginBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.loginRoot);

        LoginClickHandler clearAction = new LoginClickHandler(this, 0);
        LoginClickHandler toggleAction = new LoginClickHandler(this, 1);
        LoginClickHandler loginAction = new LoginClickHandler(this, 2);
        inflated.clearButton.setOnClickListener(clearAction::invoke);
        inflated.passwordToggle.setOnClickListener(toggleAction::invoke);
        inflated.loginButton.setOnClickListener(loginAction::invoke);

        inflated.idInput.addTextChangedListener(new LoginInputWatcher(this, 0));
        inflated.passwordInput.addTextChangedListener(new LoginInputWatcher(this, 1));
        bindFieldLabel(inflated.idContainer, inflated.idInput, inflated.idLabel);
        bindFieldLabel(inflated.passwordContainer, inflated.passwordInput, inflated.passwordLabel);
        // Done on the password keyboard logs in.
        inflated.passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this, 0));
        updateLoginButton();
    }

    private void bindFieldLabel(View container, EditText editText, TextView label) {
        editText.setOnFocusChangeListener(new LoginFocusListener(container, this, editText, label));
        editText.addTextChangedListener(new LoginFieldWatcher(this, editText, label));
        container.addOnLayoutChangeListener(new LoginLayoutListener(this, editText, label));
    }

    /** Logs in with the typed ID and password, unless a login is running or a field is empty. */
    public final void attemptLogin() {
        if (this.loginInProgress) {
            return;
        }
        String loginId = this.binding.idInput.getText().toString().trim();
        String password = this.binding.passwordInput.getText().toString();
        // An empty field gets the focus instead of a request.
        if (loginId.isEmpty()) {
            this.binding.idInput.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            this.binding.passwordInput.requestFocus();
            return;
        }
        AppLogger.INSTANCE.info("[Login] 로그인 요청: " + loginId);
        InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.binding.passwordInput.getWindowToken(), 0);
        }
        hideNotice();
        this.loginInProgress = true;
        setInputsEnabled(false);
        updateLoginButton();
        showLoading();
        startLoginRequest(loginId, password);
    }

    private void startLoginRequest(String loginId, String password) {
        // The request is app/task/CameraCoroutine.kt case 4, which calls api/AuthRepository.login.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new CameraCoroutine(loginId, password, this, null, 4));
    }

    /** The request is over (either outcome): the fields take input again and the button follows. */
    public final void endLoginRequest() {
        setInputsEnabled(true);
        updateLoginButton();
    }

    private void setInputsEnabled(boolean enabled) {
        this.binding.idInput.setEnabled(enabled);
        this.binding.passwordInput.setEnabled(enabled);
        this.binding.clearButton.setEnabled(enabled);
        this.binding.passwordToggle.setEnabled(enabled);
    }

    /** Enabled while both fields hold text and no login is running. */
    public final void updateLoginButton() {
        boolean ready = this.binding.idInput.length() > 0 && this.binding.passwordInput.length() > 0 && !this.loginInProgress;
        this.binding.loginButton.setEnabled(ready);
    }

    /** Shows msg in the notice banner on the given background and in the given text colour. */
    public final void showNotice(int backgroundRes, int colorRes, String msg) {
        TextView banner = this.binding.noticeBanner;
        banner.setBackgroundResource(backgroundRes);
        banner.setTextColor(getColor(colorRes));
        banner.setText(msg);
        banner.setVisibility(View.VISIBLE);
    }

    public final void hideNotice() {
        this.binding.noticeBanner.setVisibility(View.GONE);
    }

    /**
     * Floats the label above the field while it has focus or text, and lets it sit inside the
     * empty field otherwise; animate is false for the first layout, which places it at once.
     */
    public final void updateFieldLabel(EditText editText, TextView label, boolean animate) {
        boolean floating = editText.hasFocus() || editText.length() > 0;
        float scale = floating ? LABEL_FLOAT_SCALE : 1.0f;
        float translationY = floating ? -(editText.getHeight() / 4f) : 0.0f;
        label.setPivotX(0.0f);
        label.setPivotY(label.getHeight() / 2f);
        label.setTextColor(getColor(editText.hasFocus() ? R.color.primary_blue : R.color.login_label));
        if (animate) {
            label.animate().scaleX(scale).scaleY(scale).translationY(translationY).setDuration(LABEL_ANIMATION_MILLIS).start();
        } else {
            label.setScaleX(scale);
            label.setScaleY(scale);
            label.setTranslationY(translationY);
        }
    }
}
