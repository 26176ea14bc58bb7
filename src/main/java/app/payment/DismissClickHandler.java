package app.payment;

import android.content.SharedPreferences;
import android.view.View;

import app.sfin.sfinpay.application.App;

public final class DismissClickHandler implements yc.l_2 {
   public final j7.e_2 dialog;
   public final DispatchAction submitAction;
   public final int kind;

   public DismissClickHandler(j7.e_2 dialog, DispatchAction submitAction, int kind) {
      this.kind = kind;
      this.dialog = dialog;
      this.submitAction = submitAction;
   }

   @Override
   public final Object h(Object it) {
      int k = this.kind;
      kc.m_2 result = null;
      View view = (View)it;
      switch (k){
         case 0: {
            // "다시 보지 않기"를 선택했다면 저장
            SharedPreferences prefs = App.prefs;
            zc.i.b(prefs);

            prefs.edit().putBoolean("smsPrivacyPopupDismissed", true).apply();

            // 팝업 닫기 및 실제 결제 로직 실행
            dialog.dismiss();
            submitAction.a();
            result = kc.m_2.a;
            break;
         }
         default:{
            dialog.dismiss();
            submitAction.a();
            result = kc.m_2.a;
            break;
         }
      }
      return result;
   }
}
