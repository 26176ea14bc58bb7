/*
 * Holds one of three popup button behaviours, chosen by the action code given at construction, and
 * runs it when the clicked View is passed to invoke. Close finishes the popup without setting a
 * result. Confirm reports RESULT_OK (-1), and any other code reports RESULT_CANCELED (0), before
 * finishing. Every branch returns Unit, so the caller gets no value back.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.PopupActivity;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class PopupButtonAction implements Function1<Object, Object> {

    public final int action;

    public final PopupActivity activity;

    public PopupButtonAction(PopupActivity popupActivity, int action) {
        this.action = action;
        this.activity = popupActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        Unit unit = Unit.INSTANCE;
        PopupActivity popupActivity = this.activity;
        switch (action) {
            case 0:
                View it = (View) obj;
                int initFlag = PopupActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(it, "it");
                AppLogger.INSTANCE.debug("[팝업] 닫기 버튼 클릭");
                // No setResult here, so the caller receives whatever result was set earlier,
                // RESULT_CANCELED by default.
                popupActivity.finish();
                return unit;
            case 1:
                View confirmView = (View) obj;
                int confirmInitFlag = PopupActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(confirmView, "it");
                AppLogger.INSTANCE.debug("[팝업] 확인 버튼 클릭");
                // The result is set before finish() so it is delivered to the activity that
                // started the popup.
                popupActivity.setResult(-1);
                popupActivity.finish();
                return unit;
            default:
                View cancelView = (View) obj;
                int cancelInitFlag = PopupActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(cancelView, "it");
                AppLogger.INSTANCE.info("[팝업] 취소 버튼 클릭");
                popupActivity.setResult(0);
                popupActivity.finish();
                return unit;
        }
    }
}
