/*
 * Runs one of many unrelated deferred actions on whichever thread executes it. The action is
 * picked by kind, and target and payload are that action's two arguments, cast to the types the
 * case expects. Callers use the three-argument constructor, or the two-argument one that fixes
 * kind 9 for recording a non-fatal throwable. The actions cover camera binding and teardown,
 * listener and observer bookkeeping, update-download callbacks, date-format error text, task
 * completion, error reporting and barcode scan results. The longer actions live in bindCamera,
 * removeListener and reportSurfaceTerminated.
 */
package app.dispatch;

import app.task.d4_2;
import app.task.g2_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.y_2;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.AppUpdateActivity;
import app.sfin.sfinpay.activity.CardScanActivity;

import b7.o_2;

import be.l_2;

import com.google.android.material.datepicker.z_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.CaptureActivity;

import e5.m_2;

import e9.p_2;
import e9.s_2;
import e9.u_2;

import g0.g0_2;
import g0.i1_2;
import g0.j0_2;
import g0.j1_2;
import g0.m0_2;
import g0.o1_2;
import g0.q_2;
import g0.v_2;
import g0.x1_2;

import gb.n_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kd.a0_2;
import kd.l1_2;
import kd.x_2;

import m0.b0_2;
import m0.b1_2;
import m0.d0_2;
import m0.e1_2;
import m0.f1_2;
import m0.h0_2;
import m0.i0_2;
import m0.n0_2;
import m0.p1_2;
import m0.r1_2;
import m0.s1_2;
import m0.w0_2;

import u6.g6_2;
import u6.v8_2;

import zc.r_2;

// Runnable whose work is chosen by kind; target and payload are the kind's arguments.
public final class ActionRunnable implements Runnable {
  /**
   * Selects the branch in run: values 0 through 28 have their own case, and any other value falls
   * to the default branch.
   */
  public final int kind;
  /**
   * First argument of the chosen action. Its runtime type must match that case's cast, or run
   * throws ClassCastException before doing any work.
   */
  public final Object target;
  /**
   * Second argument. Only kind 15 checks it for null; most cases dereference it directly.
   */
  public final Object payload;

  /**
   * Fixes kind 9, so run records the throwable as a non-fatal event for the session of source's
   * controller.
   */
  public ActionRunnable(s_2 source, Throwable throwable) {
    kind = 9;
    Map map = Collections.EMPTY_MAP;
    target = source;
    payload = throwable;
  }

  /**
   * Kind 20 reads the camera provider from the future and stores it on the activity. It then
   * builds a preview use case wired to the activity's PreviewView and an analysis use case that
   * feeds frames to an analyzer on the main executor. Finally it binds both to the default back
   * camera with the activity as owner. Binding failures are logged and shown as on-screen text
   * instead of propagating.
   */
  private final void bindCamera() {
    r0.b_2 providerFuture = (r0.b_2) target;
    CardScanActivity activity = (CardScanActivity) payload;
    int requestCode = CardScanActivity.REQUEST_CODE;
    // The provider is stored on the activity before binding, so it is set even if the bind below
    // fails.
    c1.h_2 provider = (c1.h_2) providerFuture.get();
    activity.cameraProvider = provider;
    g0_2 previewBuilder = new g0_2(1);
    s1_2 previewConfig = new s1_2(r1_2.q(previewBuilder.X));
    e1_2.p(previewConfig);
    j1_2 preview = new j1_2(previewConfig);
    preview.r = j1_2.y;
    l4.a_2 binding = activity.binding;
    // The binding must be set before this runs; otherwise zc.i.j is called with the property name
    // and throw null ends the method.
    if (binding == null) {
      zc.i.j("binding");
      throw null;
    }
    preview.H(((PreviewView) binding.l).getSurfaceProvider());
    g0_2 analysisBuilder = new g0_2(0);
    analysisBuilder.X.x(b1_2.X, 0);
    b1_2 analysisConfig = new b1_2(r1_2.q(analysisBuilder.X));
    e1_2.p(analysisConfig);
    j0_2 analysis = new j0_2(analysisConfig);
    Executor mainExecutor = activity.getMainExecutor();
    i4.i analyzer = new i4.i(activity);
    // Under the use case's lock q, an existing pipeline r has its analyzer and executor replaced
    // under its own lock before the use case's fields are set.
    synchronized (analysis.q) {
      m0_2 pipeline = analysis.r;
      if (pipeline != null) {
        a9.c_2 wrappedAnalyzer = new a9.c_2(15, analyzer);
        synchronized (pipeline.p0_3) {
          pipeline.W = wrappedAnalyzer;
          pipeline.c0 = mainExecutor;
        }
      }
      // q is called only on the first install, while t is still null; later calls only swap the
      // executor and analyzer.
      if (analysis.t == null) {
        analysis.q();
      }
      analysis.s = mainExecutor;
      analysis.t = analyzer;
    }
    try {
      provider.a.g();
      q_2 cameraSelector = q_2.c;
      zc.i.d(cameraSelector, "DEFAULT_BACK_CAMERA");
      // The bound camera is kept on the activity and is also used right below to decide whether
      // the flash control is shown.
      c1.b_2 camera = activity.camera = provider.a(activity, cameraSelector, preview, analysis);
      l4.a_2 boundBinding = activity.binding;
      if (boundBinding == null) {
        zc.i.j("binding");
        throw null;
      }
      ImageView flashView = (ImageView) boundBinding.j;
      b0_2 cameraInfo = camera.a();
      // The flash control is VISIBLE (0) only when camera info exists and its X.m() check is true;
      // otherwise it is GONE (8).
      flashView.setVisibility(cameraInfo != null && ((m0.c_2) cameraInfo).X.m() ? 0 : 8);
    } catch (Exception e) {
      se.a_2.a.c("카드스캔 카메라 바인딩 실패: " + e);
      l4.a_2 errorBinding = activity.binding;
      if (errorBinding == null) {
        zc.i.j("binding");
        throw null;
      }
      ((TextView) errorBinding.g).setText("카메라를 사용할 수 없습니다");
    }
  }

  /**
   * Kind 25 removes the listener under lock a. When the set becomes empty, it calls e.a(null) and
   * then clears e and d, so the next listener starts from scratch. e must be non-null at that
   * point; getClass serves as the null check.
   */
  private final void removeListener() {
    n0_2 registry = (n0_2) target;
    d0_2 listener = (d0_2) payload;
    synchronized (registry.a) {
      registry.c.remove(listener);
      if (registry.c.isEmpty()) {
        registry.e.getClass();
        registry.e.a(null);
        registry.e = null;
        registry.d = null;
      }
    }
  }

  /**
   * Kind 26 waits for the surface's termination future and then logs the decremented class-wide
   * counter m alongside l. If the future failed, it logs the creation stack trace from payload and
   * rethrows as IllegalArgumentException. The exception message carries the closed flag and use
   * count, both read under lock a.
   */
  private final void reportSurfaceTerminated() {
    w0_2 surface = (w0_2) target;
    String stackTrace = (String) payload;
    try {
      // get throws if e completed exceptionally, which sends control to the catch below.
      surface.e.get();
      surface.e(w0_2.m.decrementAndGet(), w0_2.l.get(), "Surface terminated");
    } catch (Exception e) {
      g6_2.b("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
      synchronized (surface.a) {
        Object[] args = new Object[3];
        Boolean closed = surface.c;
        int useCount = surface.b;
        args[0] = surface;
        args[1] = closed;
        args[2] = useCount;
        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", args);
        throw new IllegalArgumentException(message, e);
      }
    }
  }

  @Override
  public final void run() {
    int action = kind;
    // Running index for the numbered byte-segment extras in kind 12.
    int segmentIndex = 0;
    // Set in kind 12 only when the scanned frame is saved to a file.
    String imagePath = null;
    switch (action) {
      // Kind 0: both references must hold x_2 values in W, or the cast throws before either call
      // is made.
      case 0: {
        r_2 firstRef = (r_2) target;
        r_2 secondRef = (r_2) payload;
        a0_2.e((x_2) firstRef.W);
        a0_2.e((x_2) secondRef.W);
        return;
      }
      case 1: {
        i0.c_2 source = (i0.c_2) target;
        l_2 listener = (l_2) payload;
        Set set = new HashSet<>();
        if (source != null) {
          set.addAll(source.a);
        }
        ((e1.a_2) listener.b).getClass();
        return;
      }
      // Kind 2 handles a finished download. It logs the path, clears the downloading flag and
      // stores the file on the activity. It then switches the status and button texts to the
      // complete and install strings and starts installing the file.
      case 2: {
        ya.c_2 callback = (ya.c_2) target;
        File file = (File) payload;
        se.a_2.a.a(w3.g_2.f("[AppUpdateActivity] 다운로드 완료: ", file.getAbsolutePath()));
        AppUpdateActivity activity = (AppUpdateActivity) callback.X;
        int requestCode = AppUpdateActivity.REQUEST_CODE;
        activity.setDownloading(false);
        activity.downloadedFile = file;
        g2_2 statusBinding = activity.binding;
        if (statusBinding == null) {
          zc.i.j("binding");
          throw null;
        }
        ((TextView) statusBinding.f).setText(activity.getString(R.string.update_download_complete));
        g2_2 buttonBinding = activity.binding;
        if (buttonBinding == null) {
          zc.i.j("binding");
          throw null;
        }
        ((TextView) buttonBinding.c).setText(activity.getString(R.string.update_install));
        activity.installApk(file);
        return;
      }
      // Kind 3 reports failure with a Korean message meaning the install file was not received,
      // followed by the payload's b in parentheses.
      case 3:
        ((ya.c_2) target).onDownloadFailed("설치 파일을 받지 못했습니다. (" + ((e5.d0_2) payload).b + ")");
        return;
      // Kind 4 uses the message of the exception returned by the payload's a(), or a fixed Korean
      // failure message when that message is null.
      case 4: {
        ya.c_2 callback = (ya.c_2) target;
        String message = ((m_2) payload).a().getMessage();
        callback.onDownloadFailed(message == null ? "다운로드에 실패했습니다." : message);
        return;
      }
      // Kind 5 sets a three-line error on the layout: the invalid-format text, the expected
      // pattern, and an example made by formatting the date from d0_2.d() with the watcher's
      // format. It then calls a() on the watcher.
      case 5: {
        Object[] exampleArgs = new Object[1];
        z_2 formatWatcher = (z_2) target;
        Object[] useArgs = new Object[1];
        String formatText = (String) payload;
        TextInputLayout layout = formatWatcher.W;
        DateFormat format = formatWatcher.Y;
        Context context = layout.getContext();
        String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
        String useFormat = context.getString(R.string.mtrl_picker_invalid_format_use);
        // Replacing spaces with no-break spaces (U+00A0) keeps each pattern from wrapping mid-way.
        useArgs[0] = formatText.replace(' ', '\u00a0');
        String useMessage = String.format(useFormat, useArgs);
        String exampleFormat = context.getString(R.string.mtrl_picker_invalid_format_example);
        exampleArgs[0] = format.format(new Date(com.google.android.material.datepicker.d0_2.d().getTimeInMillis())).replace(' ', '\u00a0');
        layout.setError(invalidFormat + "\n" + useMessage + "\n" + String.format(exampleFormat, exampleArgs));
        formatWatcher.a();
        return;
      }
      // Kind 6 hands the surface request to the k0 field of the PreviewView held in holder.X.
      case 6: {
        d4_2 holder = (d4_2) target;
        x1_2 request = (x1_2) payload;
        ((PreviewView) holder.X).k0.j(request);
        return;
      }
      // Kind 7 forgets the provider's request only if it is the very object in payload, so a newer
      // request set meanwhile survives. Any pending l is still run through a() and cleared in
      // every case.
      case 7: {
        d1.x_2 provider = (d1.x_2) target;
        x1_2 request = (x1_2) payload;
        x1_2 current = provider.h;
        if (current != null && current == request) {
          provider.h = null;
          provider.g = null;
        }
        d1.h_2 pending = provider.l;
        if (pending != null) {
          pending.a();
          provider.l = null;
        }
        return;
      }
      case 8: {
        p_2 controller = (p_2) target;
        String sessionId = (String) payload;
        controller.c(Boolean.FALSE, sessionId);
        return;
      }
      // Kind 9 records the throwable as a non-fatal error with an empty metadata map and the
      // current thread. It is skipped while a handler exists with its e flag set, and it only logs
      // a warning when no session is open.
      case 9: {
        s_2 source = (s_2) target;
        Throwable throwable = (Throwable) payload;
        Map map = Collections.EMPTY_MAP;
        p_2 controller = source.f;
        Thread thread = Thread.currentThread();
        controller.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        u_2 handler = controller.n;
        if (handler == null || !handler.e.get()) {
          // Whole seconds, truncated: 12345 ms becomes 12.
          long timestampSeconds = currentTimeMillis / 1000L;
          String sessionId = controller.f();
          if (sessionId == null) {
            Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
          } else {
            g9.c_2 metadata = new g9.c_2(sessionId, timestampSeconds, map);
            k9.d_2 reporter = controller.m;
            reporter.getClass();
            String logMessage = "Persisting non-fatal event for session ".concat(sessionId);
            // The verbose line is written only when the tag is loggable at level 2 (VERBOSE).
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
              Log.v("FirebaseCrashlytics", logMessage, null);
            }
            reporter.l(throwable, thread, "error", metadata, false);
          }
        }
        return;
      }
      // Kind 10 completes the task source with the value of messaging.a(), or fails it with any
      // Exception that call throws, so waiters on the task are released either way.
      case 10: {
        FirebaseMessaging messaging = (FirebaseMessaging) target;
        b7.i taskSource = (b7.i) payload;
        y4.c_2 store = FirebaseMessaging.m;
        try {
          taskSource.b(messaging.a());
        } catch (Exception e) {
          taskSource.a(e);
        }
        return;
      }
      // Kind 11 follows the same pattern as kind 10, using provider.b().
      case 11: {
        ea.r_2 provider = (ea.r_2) target;
        b7.i taskSource = (b7.i) payload;
        try {
          taskSource.b(provider.b());
        } catch (Exception e) {
          taskSource.a(e);
        }
        return;
      }
      // Kind 12 builds the SCAN result Intent from the decoded result, saving the frame as a JPEG
      // first when enabled. It sets the intent as RESULT_OK (-1) on the capture activity and then
      // calls a() on the manager.
      case 12: {
        y4.d_2 handlerHolder = (y4.d_2) target;
        fc.b_2 result = (fc.b_2) payload;
        gb.m_2 rawResult = result.a;
        fc.j captureManager = (fc.j) handlerHolder.X;
        CaptureActivity captureActivity = captureManager.a;
        // The frame is saved only when the manager's d flag is set; otherwise no image-path extra
        // is added.
        if (captureManager.d) {
          fc.u_2 sourceData = result.b;
          fc.r_2 frame = sourceData.a;
          int rotation = sourceData.c;
          // The frame is compressed over its full width b by height c to JPEG at quality 90, then
          // decoded at half size (inSampleSize 2), so a 1280x720 frame yields a 640x360 bitmap.
          Rect rect = new Rect(0, 0, frame.b, frame.c);
          YuvImage image = new YuvImage(frame.a, sourceData.b, frame.b, frame.c, null);
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          image.compressToJpeg(rect, 90, stream);
          byte[] jpegBytes = stream.toByteArray();
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inSampleSize = 2;
          Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
          // Rotates by the source rotation in degrees, so rotation 90 turns the 640x360 bitmap
          // into 360x640.
          if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
          }
          try {
            // The bitmap is written at quality 100 to a new temp file in the activity's cache dir.
            // On IOException only a warning is logged and imagePath stays null.
            File file = File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            imagePath = file.getAbsolutePath();
          } catch (IOException e) {
            Log.w("j", "Unable to create temporary file and store bitmap! " + e);
          }
        }
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.addFlags(524288);
        intent.putExtra("SCAN_RESULT", rawResult.a);
        intent.putExtra("SCAN_RESULT_FORMAT", rawResult.d.toString());
        byte[] rawBytes = rawResult.b;
        // Raw bytes are attached only when they are non-empty.
        if (rawBytes != null && rawBytes.length > 0) {
          intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
        }
        Map metadata = rawResult.e;
        if (metadata != null) {
          n_2 extensionKey = n_2.UPC_EAN_EXTENSION;
          if (metadata.containsKey(extensionKey)) {
            intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
          }
          Number orientation = (Number) metadata.get(n_2.ORIENTATION);
          if (orientation != null) {
            intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
          }
          String errorCorrectionLevel = (String) metadata.get(n_2.ERROR_CORRECTION_LEVEL);
          if (errorCorrectionLevel != null) {
            intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
          }
          // Each byte segment gets its own extra with a running index, so two segments give
          // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
          Iterable byteSegments = (Iterable) metadata.get(n_2.BYTE_SEGMENTS);
          if (byteSegments != null) {
            for (byte[] segment : (Iterable<byte[]>) byteSegments) {
              intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
              segmentIndex++;
            }
          }
        }
        if (imagePath != null) {
          intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
        }
        captureActivity.setResult(-1, intent);
        captureManager.a();
        return;
      }
      // Kinds 13 and 16 hand the task to the observer; getClass throws if the task is null.
      case 13: {
        o_2 task = (o_2) target;
        f1_2 observer = (f1_2) payload;
        task.getClass();
        observer.a(task);
        return;
      }
      // Kind 14 tears down the camera manager's state, shuts down its executor and looper thread
      // f, and then completes the completer with null.
      case 14: {
        v_2 cameraManager = (v_2) target;
        j1.i completer = (j1.i) payload;
        l4.g_2 state = cameraManager.g;
        // getAndSet makes the state reset run once, even if kind 14 runs several times.
        if (!((AtomicBoolean) state.j_2).getAndSet(true)) {
          r.c_2 tracker = (r.c_2) state.e;
          tracker.getClass();
          tracker.f = false;
          synchronized (tracker.b) {
            tracker.c = null;
            tracker.e = 0;
            tracker.d.clear();
          }
          fc.n_2 presenceSource = (fc.n_2) state.f;
          presenceSource.getClass();
          Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
          // compareAndSet cancels and clears the collection job only while d0 is still true, so it
          // happens once.
          if (((AtomicBoolean) presenceSource.d0).compareAndSet(true, false)) {
            l1_2 job = (kd.s1_2) presenceSource.e0;
            if (job != null) {
              job.f(null);
            }
            presenceSource.e0 = null;
          }
          // The value of g is fetched and released only when g's a() reports true.
          if (((kc.j) state.g).a()) {
            z.x_2 value = (z.x_2) ((kc.j) state.g).getValue();
            synchronized (value.c) {
              // d marks the value as released, so a second release attempt throws
              // IllegalStateException.
              if (value.d) {
                throw new IllegalStateException("Check failed.");
              }
              ((e0.g_2) value.a.e.get()).b();
              value.d = true;
            }
          }
        }
        // Executor and thread teardown happen only when f is set. A g0.n_2 executor is shut down
        // under its lock W, and only if it is not already shut down.
        if (cameraManager.f != null) {
          Executor executor = cameraManager.d;
          if (executor instanceof g0.n_2) {
            g0.n_2 sequentialExecutor = (g0.n_2) executor;
            Object lock;
            lock = sequentialExecutor.W;
            synchronized (lock) {
              if (!sequentialExecutor.X.isShutdown()) {
                sequentialExecutor.X.shutdown();
              }
            }
          }
          cameraManager.f.quit();
        }
        // Completing with null after teardown tells whoever waits on the completer that shutdown
        // has finished.
        completer.a(null);
        return;
      }
      // Kind 15 calls b on first, which must not be null, and on second only when it is present.
      case 15: {
        o1_2 first = (o1_2) target;
        o1_2 second = (o1_2) payload;
        first.b();
        if (second != null) {
          second.b();
        }
        return;
      }
      case 16: {
        g0.f1_2 task = (g0.f1_2) target;
        f1_2 observer = (f1_2) payload;
        task.getClass();
        observer.a(task);
        return;
      }
      // Kind 17 passes the request to j on the target.
      case 17:
        ((i1_2) target).j((x1_2) payload);
        return;
      // Kind 18 calls executor.a() in finally, so it runs even when the wrapped runnable throws.
      case 18: {
        h.o_2 executor = (h.o_2) target;
        Runnable runnable = (Runnable) payload;
        executor.getClass();
        try {
          runnable.run();
        } finally {
          executor.a();
        }
        return;
      }
      // Kind 19 returns the intent to the caller as RESULT_OK (-1) and closes the scan activity.
      case 19: {
        Activity activity = (CardScanActivity) target;
        Intent intent = (Intent) payload;
        int requestCode = CardScanActivity.REQUEST_CODE;
        activity.setResult(-1, intent);
        activity.finish();
        return;
      }
      case 20:
        bindCamera();
        return;
      case 21: {
        l9.c_2 scheduler = (l9.c_2) target;
        // Kind 21 passes the transport's HIGHEST-priority context with 1 to d.c. Any Exception is
        // swallowed so that the latch below is still counted down.
        CountDownLatch latch = (CountDownLatch) payload;
        try {
          o5.p_2 transport = scheduler.h;
          l5.d_2 priority = l5.d_2.HIGHEST;
          o5.i context = transport.a.b(priority);
          o5.q_2.a().d.c(context, 1);
        } catch (Exception ignored) {
        }
        // Counting down after the try releases a thread waiting on the latch even when the call
        // above failed.
        latch.countDown();
        return;
      }
      // Kind 22 calls v8_2.a() and then, under lock state.a, removes from state.g every key whose
      // a equals the a of any key in the set.
      case 22: {
        i0_2 repository = (i0_2) target;
        Set set = (Set) payload;
        g2_2 state = repository.a;
        v8_2.a();
        synchronized (state.a) {
          for (g0.p_2 key : (Set<g0.p_2>) set) {
            Iterable keys = ((HashMap) state.g).keySet();
            // Matches are collected first and removed afterwards, because removing from a HashMap
            // while iterating its keySet throws ConcurrentModificationException.
            ArrayList matching = new ArrayList<>();
            for (Object candidate : keys) {
              Object candidateKey;
              Object match = candidateKey = candidate;
              if (((g0.p_2) candidateKey).a.equals(key.a)) {
                matching.add(match);
              }
            }
            int size = matching.size();
            int index = 0;
            while (index < size) {
              Object item = matching.get(index);
              index++;
              g0.p_2 staleKey = (g0.p_2) item;
              ((HashMap) state.g).remove(staleKey);
            }
          }
        }
        return;
      }
      // Kind 23 passes the observer to e on owner.q().b().
      case 23: {
        d0_2 owner = (d0_2) target;
        y_2 observer = (y_2) payload;
        owner.q().b().e(observer);
        return;
      }
      // Kind 24 passes the callback to d on info.b().
      case 24: {
        b0_2 info = (b0_2) target;
        h0_2 callback = (h0_2) payload;
        info.b().d(callback);
        return;
      }
      case 25:
        removeListener();
        return;
      case 26:
        reportSurfaceTerminated();
        return;
      // Kind 27 gives the observer the holder's current value once if there is one; it does
      // nothing while that value is null.
      case 27: {
        a3.d_2 holder = (a3.d_2) target;
        p1_2 observer = (p1_2) payload;
        m0.l1_2 current = (m0.l1_2) ((androidx.lifecycle.x_2) holder.X).c();
        if (current != null) {
          observer.a(current.a);
        }
        return;
      }
      // Kind 28 pushes the update's a to the observer stored as the entry key; the update must not
      // be null.
      case 28: {
        Map.Entry entry = (Map.Entry) target;
        m0.l1_2 update = (m0.l1_2) payload;
        p1_2 key = (p1_2) entry.getKey();
        update.getClass();
        key.a(update.a);
        return;
      }
    // Any kind outside 0 to 28 runs the callback only while owner.R0 is non-null.
    default: {
      n4.l_2 owner = (n4.l_2) target;
      n4.j callback = (n4.j) payload;
      if (owner.R0 != null) {
        callback.a();
      }
      return;
    }
    }
  }

  /**
   * The argument order is target, kind, payload, unlike the field order.
   */
  public ActionRunnable(Object target, int kind, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }
}
