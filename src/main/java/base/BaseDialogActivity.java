/*
 * Base activity for screens that show popups and a loading overlay. showPopup sets the App-wide
 * isPopupShowing flag, stores the listener and launches PopupActivity through a launcher
 * registered in the constructor. ActionHandler kind 0 receives that result, clears the flag and
 * calls the listener. showLoading and hideLoading share one dialog held on App, so at most one
 * overlay shows across activities. Creation keeps the screen on and, except in LoginActivity,
 * starts a LifecycleTask; opaque themes get a status bar scrim when content changes.
 */
package base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import c.n_2;

import g2.k0_2;
import g2.o1_2;
import g2.p1_2;
import g2.q1_2;

import h.d0_2;
import h.k_2;

import java.util.WeakHashMap;

import kd.a0_2;

import o8.l_2;

import t6.u_2;

import zc.i;

public abstract class BaseDialogActivity extends k_2 {

	public static final int DEFAULT_CODE = 0;

	/**
	 * Set by showPopup and cleared by ActionHandler.q after each result; when it is null, the
	 * result is only logged.
	 */
	public PopupListener popupListener;

	/**
	 * Registered in the constructor, so it exists before any showPopup call.
	 */
	public final e.e_2 popupLauncher;

	public BaseDialogActivity() {

		f.a_2 contract = new f.a_2(2);
		this.popupLauncher = (e.e_2) this.l(new ActionHandler(0, this), contract);

		f.a_2 contract2 = new f.a_2(2);
		this.l(new l_2(this, 5), contract2);
	}

	public static void hideLoading() {

		se.a_2.a.c("hideLoading");

		App app = App.instance;
		i.b(app);
		Dialog dialog = app.loadingDialog;
		boolean isShowing = false;
		// Dismisses only a dialog that is showing; the App reference stays, and the next
		// showLoading replaces it.
		if (dialog != null && dialog.isShowing()) {
			isShowing = true;
		}
		if (isShowing) {

			d0_2 loadingDialog = app.loadingDialog;
			i.b(loadingDialog);
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void onContentChanged() {

		TypedArray typedArrayObtainStyledAttributes = this.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
		i.d(typedArrayObtainStyledAttributes, "obtainStyledAttributes(...)");
		boolean isTranslucent;
		try {
			isTranslucent = typedArrayObtainStyledAttributes.getBoolean(0, false);
		} finally {
			// Recycled in finally, so the array is released even if reading throws.
			typedArrayObtainStyledAttributes.recycle();
		}
		// Translucent themes get neither the scrim nor the status bar colour.
		if (!isTranslucent) {
			View decorView = super.getWindow().getDecorView();
			if (decorView instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) decorView;
				// The scrim is added only once
				if (viewGroup.findViewById(R.id.status_bar_scrim) != null) {
					return;
				}
				int color = this.getColor(R.color.primary_blue);
				super.getWindow().setStatusBarColor(color);
				View view = new View(this);
				view.setId(R.id.status_bar_scrim);
				view.setBackgroundColor(color);
				// -1 is MATCH_PARENT and 48 is Gravity.TOP, giving a full-width strip at the top
				// whose height starts at 0.
				view.setLayoutParams(new FrameLayout.LayoutParams(-1, 0, 48));
				l_2 insetsListener = new l_2(this, 4);
				WeakHashMap weakHashMap = k0_2.a;
				g2.d0_2.k(view, insetsListener);
				viewGroup.addView(view);
				view.post(new p0.e_2(view, viewGroup, this));
				Window window = super.getWindow();
				// The window controller class is picked by SDK level (35 and up, 30 and up, or
				// older), and c(false) is called on whichever is built.
				u_2 viewHelper = new u_2(viewGroup);
				(Build.VERSION.SDK_INT >= 35 ? new q1_2(window, viewHelper) : Build.VERSION.SDK_INT >= 30 ? new p1_2(window, viewHelper) : new o1_2(window, viewHelper)).c(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {

		// The factory is set before super.onCreate because LayoutInflater.setFactory2 throws
		// IllegalStateException once a factory is already set.
		getLayoutInflater().setFactory2(new InflaterFactory(0, this));
		super.onCreate(bundle);

		n_2.a(this);
		// FLAG_KEEP_SCREEN_ON
		super.getWindow().addFlags(128);

		// LoginActivity is excluded from the LifecycleTask.
		if (!(this instanceof LoginActivity)) {
			a0_2.q(androidx.lifecycle.k0_2.d(this), null, null, new LifecycleTask(this, null, 1), 3);
		}
	}

	@Override
	public final void setContentView(int layoutResId) {

		super.setContentView(layoutResId);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.loading_indicator_container);

	}

	public final void showLoading() {

		e4.a_2 logger = se.a_2.a;
		logger.c("showLoading");

		App app = App.instance;
		i.b(app);

		// A finishing activity shows nothing, so no dialog is attached to a closing window.
		if (isFinishing()) {
			logger.c("isFinishing");
		} else {
			boolean isShowing = false;
			Dialog dialog = app.loadingDialog;
			if (dialog != null && dialog.isShowing()) {
				isShowing = true;
			}
			// An overlay already showing from any activity is kept, so repeated calls never stack
			// dialogs.
			if (isShowing) {
				logger.c("isShowing");
				return;
			}
			// Not cancelable, so back presses do not remove it; hideLoading dismisses it.
			d0_2 loadingDialog = new d0_2(this, R.style.NewDialog);
			app.loadingDialog = loadingDialog;
			loadingDialog.setCancelable(false);

			Dialog dialog2 = app.loadingDialog;
			if (dialog2 != null) {
				Window window = dialog2.getWindow();
				if (window != null) {
					// Zero dim and transparent backgrounds leave only the overlay layout visible.
					window.setDimAmount(0.0f);
				}
			}
			Dialog dialog3 = app.loadingDialog;
			if (dialog3 != null) {
				Window window2 = dialog3.getWindow();
				if (window2 != null) {
					window2.setBackgroundDrawable(new ColorDrawable(0));
				}
			}
			Dialog dialog4 = app.loadingDialog;
			if (dialog4 != null) {
				Window window3 = dialog4.getWindow();
				if (window3 != null) {
					window3.setBackgroundDrawableResource(android.R.color.transparent);
				}
			}
			d0_2 currentDialog = app.loadingDialog;
			if (currentDialog != null) {
				currentDialog.setContentView(R.layout.view_loading_overlay);
			}
			Dialog dialog5 = app.loadingDialog;
			if (dialog5 != null) {
				dialog5.show();
			}
		}
	}

	public final void showPopup(String msg, String title, boolean conBtnVis, boolean canBtnVis, PopupListener listener) {

		i.e(msg, "msg");

    	App app = App.instance;
	    i.b(app);
	    // The first popup wins: while the flag is set, later calls return without storing their
	    // listener or launching. For example, two calls in a row open one popup, and the second
	    // listener is never called.
	    if (app.isPopupShowing) {
		    return;
	    }

	    App app2 = App.instance;
	    i.b(app2);
	    app2.isPopupShowing = true;

		this.popupListener = listener;

		Intent intent = new Intent(this, PopupActivity.class);
		// Title, message and button visibility reach PopupActivity as extras under these keys.
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("confirm", conBtnVis);
		intent.putExtra("cancel", canBtnVis);

		if (listener != null) {
			this.popupLauncher.a(intent);
		} else {
			this.popupLauncher.a(intent);
		}
	}

	public void onPopupResult(int resultCode, String tag, String msg) {
		// Only checks tag through i.e and does nothing else here.
		i.e(tag, "str");
	}
}
