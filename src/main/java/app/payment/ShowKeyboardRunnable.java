/*
 * Asks the InputMethodManager to show the soft keyboard for one EditText when run.
 */
package app.payment;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
   public final InputMethodManager manager;
   public final EditText field;
   public final int kind;

   public ShowKeyboardRunnable(InputMethodManager manager, EditText field, int kind) {
      this.kind=kind;
      this.manager=manager;
      this.field=field;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         // Every kind reaches this branch. Flag 1 is SHOW_IMPLICIT, an implicit request rather
         // than a forced one.
         case 0:
         default: {
            manager.showSoftInput(field, 1);
            break;
         }
      }
   }
}
