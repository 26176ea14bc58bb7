package app.payment;

import android.content.SharedPreferences;
import android.view.View;

import app.sfin.sfinpay.application.App;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickHandler implements Function1 {
   public final BottomSheetDialog dialog;
   public final DispatchAction submitAction;
   public final int kind;

   public DismissClickHandler(BottomSheetDialog dialog, DispatchAction submitAction, int kind) {
      this.kind = kind;
      this.dialog = dialog;
      this.submitAction = submitAction;
   }

   @Override
   public final Object invoke(Object it) {
      int k = this.kind;
      Unit result = null;
      View view = (View)it;
      switch (k){
         case 0: {
            // "다시 보지 않기"를 선택했다면 저장
            SharedPreferences prefs = App.prefs;
            Intrinsics.checkNotNull(prefs);

            prefs.edit().putBoolean("smsPrivacyPopupDismissed", true).apply();

            // 팝업 닫기 및 실제 결제 로직 실행
            dialog.dismiss();
            submitAction.invoke();
            result = Unit.INSTANCE;
            break;
         }
         default:{
            dialog.dismiss();
            submitAction.invoke();
            result = Unit.INSTANCE;
            break;
         }
      }
      return result;
   }
}
