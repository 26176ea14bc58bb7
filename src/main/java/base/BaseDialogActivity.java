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
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import logging.AppLogger;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

public abstract class BaseDialogActivity extends AppCompatActivity {

	public static final int DEFAULT_CODE = 0;

	/**
	 * Set by showPopup and cleared by ActionHandler.q as each result arrives, before the listener
	 * runs; when it is null, the result is only logged.
	 */
	public PopupListener popupListener;

	/**
	 * Registered in the constructor, so it exists before any showPopup call.
	 */
	public final ActivityResultLauncher<Intent> popupLauncher;

	public BaseDialogActivity() {

		ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
		// The result handler is the app branch of base/ActionHandler (its q(), kind 0); that
		// R8-merged class stays out of the build, so the branch is written here as onPopupClosed.
		this.popupLauncher = this.registerForActivityResult(contract, this::onPopupClosed);

		ActivityResultContracts.StartActivityForResult contract2 = new ActivityResultContracts.StartActivityForResult();
		// A second launcher is registered but never kept, so its callback only logs a result.
		this.registerForActivityResult(contract2, result -> AppLogger.INSTANCE.debug("[CustomActivity] result " + result.getResultCode()));
	}

	public static void hideLoading() {

		AppLogger.INSTANCE.log("hideLoading");

		App app = App.instance;
		Intrinsics.checkNotNull(app);
		Dialog dialog = app.loadingDialog;
		boolean isShowing = false;
		// Dismisses only a dialog that is showing; the App reference is then cleared, so it
		// keeps no activity alive.
		if (dialog != null && dialog.isShowing()) {
			isShowing = true;
		}
		if (isShowing) {

			Dialog loadingDialog = app.loadingDialog;
			Intrinsics.checkNotNull(loadingDialog);
			loadingDialog.dismiss();
			app.loadingDialog = null;
		}
	}

	@Override
	public final void onContentChanged() {

		TypedArray typedArrayObtainStyledAttributes = this.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
		Intrinsics.checkNotNullExpressionValue(typedArrayObtainStyledAttributes, "obtainStyledAttributes(...)");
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
				// The strip takes the status bar's inset as its height whenever insets arrive.
				OnApplyWindowInsetsListener insetsListener = (v, insets) -> {
					Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
					if (v.getLayoutParams().height != statusBars.top) {
						ViewGroup.LayoutParams params = v.getLayoutParams();
						params.height = statusBars.top;
						v.setLayoutParams(params);
					}
					return insets;
				};
				ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
				viewGroup.addView(view);
				// app/util/DispatchRunnable kind 1 (an R8-merged class outside the build), written out:
				// a strip still 0 high takes the root's status bar inset once laid out.
				view.post(() -> {
					if (view.getLayoutParams().height == 0) {
						int height = 0;
						WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(viewGroup);
						if (windowInsets != null) {
							height = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
						}
						if (view.getLayoutParams().height != height) {
							ViewGroup.LayoutParams params = view.getLayoutParams();
							params.height = height;
							view.setLayoutParams(params);
							view.requestLayout();
						}
					}
				});
				Window window = super.getWindow();
				// The window controller class is picked by SDK level (35 and up, 30 and up, or
				// older), and c(false) is called on whichever is built.
				new WindowInsetsControllerCompat(window, viewGroup).setAppearanceLightStatusBars(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {

		// The factory is set before super.onCreate because LayoutInflater.setFactory2 throws
		// IllegalStateException once a factory is already set.
		getLayoutInflater().setFactory2(new InflaterFactory(0, this));
		super.onCreate(bundle);

		EdgeToEdge.enable(this);
		// FLAG_KEEP_SCREEN_ON
		super.getWindow().addFlags(128);

		// LoginActivity is excluded from the LifecycleTask.
		if (!(this instanceof LoginActivity)) {
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleTask(this, null, 1));
		}
	}

	@Override
	public final void setContentView(int layoutResId) {

		super.setContentView(layoutResId);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.loading_indicator_container);

	}

	public final void showLoading() {

		AppLogger logger = AppLogger.INSTANCE;
		logger.log("showLoading");

		App app = App.instance;
		Intrinsics.checkNotNull(app);

		// A finishing activity shows nothing, so no dialog is attached to a closing window.
		if (isFinishing()) {
			logger.log("isFinishing");
		} else {
			boolean isShowing = false;
			Dialog dialog = app.loadingDialog;
			if (dialog != null && dialog.isShowing()) {
				isShowing = true;
			}
			// An overlay already showing from any activity is kept, so repeated calls never stack
			// dialogs.
			if (isShowing) {
				logger.log("isShowing");
				return;
			}
			// Not cancelable, so back presses do not remove it; hideLoading dismisses it.
			AppCompatDialog loadingDialog = new AppCompatDialog(this, R.style.NewDialog);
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
			Dialog currentDialog = app.loadingDialog;
			if (currentDialog != null) {
				currentDialog.setContentView(R.layout.view_loading_overlay);
			}
			Dialog dialog5 = app.loadingDialog;
			if (dialog5 != null) {
				dialog5.show();
			}
		}
	}

	/** A popup with only its confirm button choice and no listener, the form SmsRevokeCheck calls. */
	public final void showPopup(String msg, String title, boolean conBtnVis) {
		showPopup(msg, title, conBtnVis, false, null);
	}

	public final void showPopup(String msg, String title, boolean conBtnVis, boolean canBtnVis, PopupListener listener) {

		Intrinsics.checkNotNullParameter(msg, "msg");

    	App app = App.instance;
	    Intrinsics.checkNotNull(app);
	    // The first popup wins: while the flag is set, later calls return without storing their
	    // listener or launching. For example, two calls in a row open one popup, and the second
	    // listener is never called.
	    if (app.isPopupShowing) {
		    return;
	    }

	    App app2 = App.instance;
	    Intrinsics.checkNotNull(app2);
	    app2.isPopupShowing = true;

		this.popupListener = listener;

		Intent intent = new Intent(this, PopupActivity.class);
		// Title, message and button visibility reach PopupActivity as extras under these keys.
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("confirm", conBtnVis);
		intent.putExtra("cancel", canBtnVis);

		if (listener != null) {
			this.popupLauncher.launch(intent);
		} else {
			this.popupLauncher.launch(intent);
		}
	}

	public void onPopupResult(int resultCode, String msg, String tag) {
		// Only checks msg through i.e and does nothing else here.
		Intrinsics.checkNotNullParameter(msg, "str");
	}

	/**
	 * A request that could not be made reports here, as a reply with its result code and the
	 * error text, under the same tag its reply would carry.
	 */
	public void onRequestFailed(int resultCode, String msg, String tag) {
		onPopupResult(resultCode, msg, tag);
	}

	/**
	 * PopupActivity's result: the app branch of base/ActionHandler q() (kind 0).
	 */
	private void onPopupClosed(ActivityResult result) {
		// The popup flag is cleared before dispatch, so a listener may open the next popup.
		App app = App.instance;
		Intrinsics.checkNotNull(app);
		app.isPopupShowing = false;
		// Cleared before dispatch, so a listener is called at most once per popup and one set by
		// a new popup from within the listener is kept.
		PopupListener listener = this.popupListener;
		this.popupListener = null;
		int resultCode = result.getResultCode();
		// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code calls neither listener
		// method.
		if (resultCode != -1) {
			if (resultCode == 0) {
				AppLogger.INSTANCE.log("[CustomActivity] Alert 취소 클릭");
				if (listener != null) {
					listener.onCancel();
				}
			}
		} else {
			AppLogger.INSTANCE.log("[CustomActivity] Alert 확인 클릭");
			if (listener != null) {
				listener.onConfirm();
			}
		}
	}
}
