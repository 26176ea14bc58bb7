/*
 * Shows the keyboard for an EditText the first time its window gains focus. Focus losses are
 * ignored and leave the listener registered until a gain arrives.
 */
package app.payment;

import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText가 포함된 Window가 포커스를 얻으면 IME(키보드)를 표시하는 일회성 리스너.
 * <p>
 * 한 번 실행 후 자기 자신을 제거합니다.
 * </p>
 */
public final class ImeShowOnFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final EditText focusTarget;
    public final InputMethodManager inputMethod;

    public ImeShowOnFocusListener(EditText focusTarget, InputMethodManager inputMethod) {
        this.focusTarget = focusTarget;
        this.inputMethod = inputMethod;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) return;
        // The listener removes itself before posting, so later focus gains do not show the
        // keyboard again. The post defers ShowKeyboardRunnable until the current focus change has
        // finished dispatching.
        focusTarget.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        focusTarget.post(new ShowKeyboardRunnable(inputMethod, focusTarget, 1));
    }
}
