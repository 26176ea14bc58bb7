/*
 * Calls HomeFragment.refreshData when run, and kind 0 and every other kind do exactly the same.
 */
package app.payment;

public final class OwnerRunnable implements Runnable {
  public final int kind;
  public final HomeFragment fragment;

  public OwnerRunnable(HomeFragment homeFragment, int i) {
    this.kind = i;
    this.fragment = homeFragment;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        this.fragment.refreshData();
        break;
      default:
        this.fragment.refreshData();
        break;
    }
  }
}
