/*
 * Serves as the click callback for FranchiseFragment, chosen by kind. Kinds 0 and 1 are bound to
 * the clear and reset buttons, and both empty the search field. Any other kind handles a tapped
 * Franchise from the list: it logs the franchise and builds an intent for MerchantInfoActivity
 * with its id. All branches return Unit.
 */
package app.payment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import logging.AppLogger;
import app.model.Franchise;
import app.sfin.sfinpay.activity.MerchantInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FranchiseClickHandler implements Function1 {
  public final int kind;
  public final FranchiseFragment fragment;

  public FranchiseClickHandler(FranchiseFragment franchiseFragment, int i) {
    this.kind = i;
    this.fragment = franchiseFragment;
  }

  /** A tapped row (app.ui.ActionClickListener kind 4): the same as invoke with the franchise. */
  public final void onFranchiseClick(Franchise franchise) {
    invoke(franchise);
  }

  @Override
  public final Object invoke(Object p0) {
    int i = this.kind;
    Unit unit = Unit.INSTANCE;
    FranchiseFragment franchiseFragment = this.fragment;
    switch (i) {
      case 0:
        View it = (View) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        TextView etSearch = franchiseFragment.searchInput;
        // searchInput stays null until the fragment's w assigns it; reaching this point earlier
        // throws the uninitialized-property error instead of failing silently.
        if (etSearch == null) {
          Intrinsics.throwUninitializedPropertyAccessException("searchInput");
          throw null;
        }
        etSearch.setText("");
        return unit;
      case 1:
        View it2 = (View) p0;
        Intrinsics.checkNotNullParameter(it2, "it");
        TextView etSearch2 = franchiseFragment.searchInput;
        if (etSearch2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("searchInput");
          throw null;
        }
        etSearch2.setText("");
        return unit;
      default:
        Franchise franchise = (Franchise) p0;
        Intrinsics.checkNotNullParameter(franchise, "franchise");
        String str = franchise.name;
        int id = franchise.id;
        AppLogger.INSTANCE.log("가맹점 선택: " + str + "(" + id + ")");
        Context context = franchiseFragment.getContext();
        // When the fragment's getContext returns null, no intent is built, so the tap is only logged.
        if (context != null) {
          Intent intent = new Intent(context, (Class<?>) MerchantInfoActivity.class);
          // The merchant id is stored as an int extra under EXTRA_MERCHANT_ID before the intent is
          // handed to the fragment's startActivity.
          intent.putExtra("EXTRA_MERCHANT_ID", id);
          franchiseFragment.startActivity(intent);
        }
        return unit;
    }
  }
}
