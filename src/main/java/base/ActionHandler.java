/*
 * Routes callbacks from several interfaces to one shared target object, with kind choosing the
 * branch in e() and m(). Each method casts target to the type it expects, so a handler must be
 * built with a matching target or the cast throws ClassCastException. a() keeps settled camera
 * frames in a small shared deque. e() runs event-store database jobs inside transactions, and m()
 * hooks a completer into a future-like target and returns a label. q() turns a popup activity
 * result into a PopupListener call.
 */
package base;

import app.task.c3_2;
import app.task.d0_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.sfin.sfinpay.application.App;

import b7.f_2;

import ea.x_2;

import fc.n_2;

import g0.c1_2;
import g0.x0_2;

import j1.j;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import kd.a0_2;
import kd.l1_2;

import m0.f1_2;
import m0.g1_2;
import m0.r_2;
import m0.s_2;
import m0.t_2;
import m0.u_2;

import n8.p_2;

import o8.l_2;

import r.f0_2;

import r0.g_2;

import u6.c9_2;
import u6.g6_2;

import v5.h_2;

import zc.i;

public final class ActionHandler implements e.b_2, j, f1_2, w5.b_2, f_2, b7.e_2, y8.d_2 {

	/**
	 * Selects the branch in e() and m(); any value not listed there falls to the default branch.
	 */
	public final int kind;
	public final Object target;

	public ActionHandler(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void a(g1_2 reader) {
		f0_2 control = (f0_2) this.target;
		zc.i.e(reader, "reader");
		try {
			// A null image means there is nothing to store, so the method returns without touching
			// the deque.
			c1_2 image = reader.d();
			if (image != null) {
				o8.c_2 ringBuffer = control.c;
				// getClass() here and below acts only as a null check, because it throws
				// NullPointerException when the field is null.
				ringBuffer.getClass();
				x0_2 imageInfo = image.n();
				u_2 captureResult;
				// Capture metadata is read only when the image info is an s0.b_2; any other info
				// leaves captureResult null, and that frame is rejected below.
				if (imageInfo instanceof s0.b_2) {
					captureResult = ((s0.b_2) imageInfo).a;
				} else {
					captureResult = null;
				}
				// Only keep frames whose focus, exposure and white balance have settled
				if (captureResult == null || (captureResult.h() != s_2.LOCKED_FOCUSED && captureResult.h() != s_2.PASSIVE_FOCUSED || (captureResult.d() != r_2.CONVERGED || captureResult.e() != t_2.CONVERGED))) {
					l_2 listener = (l_2) ringBuffer.Y;
					listener.getClass();
					// Rejected frames are closed at once so their buffers are released.
					image.close();
				} else {
					Object evicted;
					Object lock = ringBuffer.X;
					// The size check and the insert both run under the X lock. With three or more
					// queued images, j() is called before the new image is pushed to the front,
					// and its result is closed below.
					synchronized (lock) {
						if (((ArrayDeque) ringBuffer.W).size() >= 3) {
							evicted = ringBuffer.j();
						} else {
							evicted = null;
						}
						((ArrayDeque) ringBuffer.W).addFirst(image);
					}
					// Closing runs outside the lock and needs both a non-null Y and an evicted
					// image.
					if ((l_2) ringBuffer.Y != null && evicted != null) {
						((c1_2) evicted).close();
					}
				}
			}
		} catch (IllegalStateException exception) {
			if (g6_2.e(6, "CXCP")) {
				Log.e("CXCP", "Failed to acquire latest image");
			}
		}
	}

	@Override
	public void b(Object obj) {
		((c3_2) this.target).h(obj);
	}

	@Override
	public Object e() {
		int kind = this.kind;
		Object obj = this.target;
		// Kinds 5, 6 and 7 read or clean the event store; every other kind runs the per-context
		// loop and returns null.
		switch (kind) {
			default:
				x_2 uploadTask = (x_2) obj;
				for (o5.i transportContext : (Iterable<o5.i>) ((h_2) ((v5.d_2) uploadTask.Y)).i(new l_2(9))) {
					((o8.c_2) uploadTask.Z).x(transportContext, 1, false);
				}
				return null;
			case 7:
				h_2 eventStore = (h_2) ((v5.c_2) ((l4.d_2) obj).i);
				SQLiteDatabase database = eventStore.b();
				// Both statements commit together, because endTransaction in finally rolls back
				// unless setTransactionSuccessful was reached.
				database.beginTransaction();
				try {
					database.compileStatement("DELETE FROM log_event_dropped").execute();
					database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.X.f()).execute();
					database.setTransactionSuccessful();
					return null;
				} finally {
					database.endTransaction();
				}
			case 5:
				h_2 metricsStore = (h_2) ((v5.c_2) obj);
				metricsStore.getClass();
				x_2 metricsBuilder = new x_2(16, false);
				metricsBuilder.Y = null;
				metricsBuilder.Z = new ArrayList();
				metricsBuilder.a0_3 = null;
				metricsBuilder.X = "";
				HashMap hashMap = new HashMap();
				SQLiteDatabase metricsDatabase = metricsStore.b();
				metricsDatabase.beginTransaction();
				try {
					// The cursor over dropped-event rows goes to h_2.x with a d1.h_2 callback that
					// shares hashMap and metricsBuilder. Its result is returned only after the
					// transaction is marked successful.
					r5.a_2 metrics = (r5.a_2) h_2.x(metricsDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new d1.h_2(metricsStore, hashMap, metricsBuilder, 6));
					metricsDatabase.setTransactionSuccessful();
					return metrics;
				} finally {
					metricsDatabase.endTransaction();
				}
			case 6:
				h_2 cleanupStore = (h_2) ((v5.d_2) obj);
				// Example: if X.f() returns 1000 and Z.d is 300, the cutoff is 700, so only rows
				// with timestamp_ms below 700 are counted and deleted.
				long cutoff = cleanupStore.X.f() - cleanupStore.Z.d;
				SQLiteDatabase cleanupDatabase = cleanupStore.b();
				cleanupDatabase.beginTransaction();
				try {
					// The same argument array drives both the count and the delete, so within one
					// transaction the rows recorded as MESSAGE_TOO_OLD are the rows removed.
					String[] strArr = {String.valueOf(cutoff)};
					Cursor rawQuery = cleanupDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
					try {
						while (rawQuery.moveToNext()) {
							int count = rawQuery.getInt(0);
							cleanupStore.o(count, r5.c_2.MESSAGE_TOO_OLD, rawQuery.getString(1));
						}
					} finally {
						rawQuery.close();
					}
					int delete = cleanupDatabase.delete("events", "timestamp_ms < ?", strArr);
					cleanupDatabase.setTransactionSuccessful();
					// Returns the number of deleted rows, boxed as an Integer.
					return delete;
				} finally {
					cleanupDatabase.endTransaction();
				}
		}
	}

	@Override
	public void j(Exception exception) {
		yc.l_2 callback = (yc.l_2) this.target;
		// The failure is logged, and the callback gets null instead of the exception being passed
		// on.
		se.a_2.a.b(exception, "[푸시] 토큰을 받지 못했다");
		callback.h(null);
	}

	@Override
	public Object l(p_2 container) {
		// Ignores the container and always returns the stored target.
		return this.target;
	}

	@Override
	public Object m(j1.i completer) {
		int kind = this.kind;
		Object object = this.target;
		// Each kind wires the completer into its target and returns a label string; kinds not
		// listed store the completer in h0.
		switch (kind) {
			case 1:
				((l1_2) object).L(new c3_2(15, completer));
				return "Job.asListenableFuture";
			case 2:
				n_2 fetcher = (n_2) object;
				a0_2.q((pd.c_2) fetcher.c0, null, null, new d0_2(fetcher, completer, null, 10), 3);
				return "FetchData for PipeCameraPresence0";
			case 4:
				f8.a_2 future = (f8.a_2) object;
				// The label embeds the future's toString, so it changes with the wrapped future.
				g_2.e(false, future, completer, c9_2.a());
				return "nonCancellationPropagating[" + future + "]";
			case 9:
				w0.j settableFuture = (w0.j) object;
				settableFuture.o = completer;
				return "SettableFuture hashCode: " + settableFuture.hashCode();
			default:
				((w0.l_2) object).h0 = completer;
				return "SurfaceOutputImpl close future complete";
		}
	}

	@Override
	public void q(Object obj) {
		BaseDialogActivity baseDialogActivity = (BaseDialogActivity) this.target;
		e.a_2 result = (e.a_2) obj;
		// The popup flag is cleared before dispatch, so a listener may open the next popup.
		App app = App.instance;
		zc.i.b(app);
		app.isPopupShowing = false;
		int resultCode = result.W;
		// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code calls neither listener
		// method.
		if (resultCode != -1) {
			if (resultCode == 0) {
				se.a_2.a.a("[CustomActivity] Alert 취소 클릭");
				PopupListener popupListener = baseDialogActivity.popupListener;
				if (popupListener != null) {
					popupListener.onCancel();
				}
			}
		} else {
			se.a_2.a.a("[CustomActivity] Alert 확인 클릭");
			PopupListener popupListener2 = baseDialogActivity.popupListener;
			if (popupListener2 != null) {
				popupListener2.onConfirm();
			}
		}
		// Cleared after every result, so a listener is called at most once per popup.
		baseDialogActivity.popupListener = null;
	}
}
