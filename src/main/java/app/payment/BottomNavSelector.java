/*
 * Groups HomeFragment callbacks chosen by kind. Kind 0 switches the activity's bottom navigation
 * to the risk management tab. Kinds 1, 2, 3 and any kind other than 0 to 4 switch it to the
 * franchise tab. Kind 4 turns a risk level and count pair into a display label. The navigation
 * branches do nothing when the fragment's g returns null or the activity has no bottomNav view.
 */
package app.payment;

import android.app.Activity;
import android.view.View;

import app.sfin.sfinpay.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class BottomNavSelector implements Function1 {
  public final int kind;
  public final HomeFragment fragment;

  public BottomNavSelector(HomeFragment homeFragment, int i) {
    this.kind = i;
    this.fragment = homeFragment;
  }

  @Override
  public final Object invoke(Object p0) {
    View it;
    int i = this.kind;
    Unit unit = Unit.INSTANCE;
    HomeFragment homeFragment = this.fragment;
    switch (i) {
      case 0:
        it = (View) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        Activity activity = homeFragment.getActivity();
        if (activity != null) {
          BottomNavigationView bottomNav = (BottomNavigationView) activity.findViewById(R.id.bottomNav);
          if (bottomNav != null) {
            // Selecting through setSelectedItemId runs the navigation view's own selection
            // handling, as a user tap on that item would.
            bottomNav.setSelectedItemId(R.id.nav_risk_manage);
          }
        }
        return unit;
      case 1:
        it = (View) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        Activity activity2 = homeFragment.getActivity();
        if (activity2 != null) {
          BottomNavigationView bottomNav2 = (BottomNavigationView) activity2.findViewById(R.id.bottomNav);
          if (bottomNav2 != null) {
            bottomNav2.setSelectedItemId(R.id.nav_franchise);
          }
        }
        return unit;
      case 2:
        it = (View) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        Activity activity3 = homeFragment.getActivity();
        if (activity3 != null) {
          BottomNavigationView bottomNav3 = (BottomNavigationView) activity3.findViewById(R.id.bottomNav);
          if (bottomNav3 != null) {
            bottomNav3.setSelectedItemId(R.id.nav_franchise);
          }
        }
        return unit;
      case 3:
        it = (View) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        Activity activity4 = homeFragment.getActivity();
        if (activity4 != null) {
          BottomNavigationView bottomNav4 = (BottomNavigationView) activity4.findViewById(R.id.bottomNav);
          if (bottomNav4 != null) {
            bottomNav4.setSelectedItemId(R.id.nav_franchise);
          }
        }
        return unit;
      case 4:
        Pair pair = (Pair) p0;
        Intrinsics.checkNotNullParameter(pair, "<destruct>");
        // The pair's first element is the level name and its second is any Number, read as an int.
        String level = (String) pair.getFirst();
        int value = ((Number) pair.getSecond()).intValue();
        homeFragment.getClass();
        // Upper-casing with Locale.ROOT makes the match case-insensitive and independent of the
        // device language. Example: (high, 3) becomes HIGH and yields the high label followed by
        // 3.
        String str = level.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(str, "toUpperCase(...)");
        return switch (str) {
          case "CRITICAL" -> "심각 " + value;
          case "HIGH" -> "높음 " + value;
          case "MEDIUM" -> "보통 " + value;
          case "LOW" -> "낮음 " + value;
          // Unknown levels keep their original spelling, so (info, 2) yields info 2.
          default -> level + " " + value;
        };
      // Any kind other than 0 to 4 behaves like kinds 1 to 3.
      default:
        it = (View) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        Activity activity5 = homeFragment.getActivity();
        if (activity5 != null) {
          BottomNavigationView bottomNav5 = (BottomNavigationView) activity5.findViewById(R.id.bottomNav);
          if (bottomNav5 != null) {
            bottomNav5.setSelectedItemId(R.id.nav_franchise);
          }
        }
        return unit;
    }
  }
}
