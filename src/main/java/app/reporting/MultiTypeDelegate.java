/*
 * Adapts one wrapped object to many callback, source and helper interfaces: `handle` records which
 * role the instance was built for, and `handleReportResponse` holds the object that every method
 * casts and delegates to. Each constructor fixes both fields. Callers may only invoke the methods
 * that match that role, because each method casts the wrapped object without checking it. The
 * roles include an image-reader adapter, menu and layout helpers, a view-state flow updated by
 * compare-and-set, crash-settings request helpers, a Binder sender and an error corrector over a
 * wrapped Galois field. onResult and onFailure branch on `handle` to choose between completing a
 * Completer, running a deferred task or closing an image.
 */
package app.reporting;

import app.task.ImageListener;

import app.playback.DelegatingMediaInfo;

import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.AppUpdateActivity;
import app.sfin.sfinpay.activity.PasswordChangeWebActivity;

import app.dispatch.AlertDialogBuilder;

import firebase.FirebaseHolder;

import remote.ResultHandler;

import crash.CrashTask;
import crash.ReportSubmitter;
import crash.ReportController;

import app.state.ImageSource;
import app.state.LayoutManager;
import app.state.LayoutParams;

import app.connection.ReportPayload;

import scanner.PreviewHandler;

import camera.ImageProxy;
import camera.SurfaceInfo;

import support.MenuDelegate;
import support.MenuItemHolder;
import support.GaloisPoly;

import sessions.ViewModelFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import menu.MenuModel;
import menu.MenuPresenter;

import actions.ActionCallback;

import imaging.Executable;
import imaging.ImageCallback;
import imaging.ImageFormat;

import states.EmptyState;
import states.ErrorState;
import states.ProgressState;
import states.TerminalState;
import states.ViewState;

import flow.StateFlow;
import flow.MutableStateFlow;

import org.json.JSONObject;

import dialogs.Cancellable;

import sync.Disposable;

import symbols.Sentinels;

import util.Logger;

import holders.Holder;

import applog.AppLogger;

import app.extras.ApiResult;
import app.extras.DefaultHolder;

import runtime.ClassReference;
import runtime.Intrinsics;
import runtime.Reflection;

import futures.FutureCallback;
import values.ValueSource;
import constructors.ObjectConstructor;
import components.ComponentProvider;

import tasks.ImageReaderSource;
import tasks.PendingTask;
import tasks.TaskCompletion;

import settings.SettingsRequest;
import config.SettingsProvider;
import logging.CrashLogger;
import workers.SerialWorker;
import continuation.TaskContinuation;
import registry.ListenerRegistry;
import clients.RemoteClient;
import clients.RemoteService;
import binder.ParcelWriter;
import binder.RemoteStub;
import completion.Completer;
import work.DeferredRunnable;
import adapters.ListenerAdapter;
import capture.CaptureResultInfo;
import json.JsonException;
import decoding.DecodeException;
import decoding.GaloisField;
import errors.StartupException;
import http.RequestFactory;
import threads.NamedThreadFactory;
import core.FirebaseInstance;

public final class MultiTypeDelegate implements ImageSource, FutureCallback, MenuPresenter, ResultHandler, ValueSource, ObjectConstructor, ComponentProvider, ImageCallback, ActionCallback, Cancellable {

    // Selects which role this instance plays for the wrapped object.
    public final int handle;
    /**
     * The wrapped target, whose runtime type depends on the constructor used. Calling a method
     * built for another role fails with a ClassCastException at its cast.
     */
    public final Object handleReportResponse;

    /**
     * For type 4 the target is an empty ConcurrentHashMap with initial capacity 16, and for type
     * 25 it is a state flow that starts at EmptyState. Every other type code gets a Holder built
     * with 3.
     */
    public MultiTypeDelegate(int type) {
        this.handle = type;
        switch(type) {
            case 4:
                ConcurrentHashMap map = new ConcurrentHashMap(16);
                this.handleReportResponse = map;
                return;
            case 25:
                this.handleReportResponse = StateFlow.of(EmptyState.INSTANCE);
                return;
            default:
                Holder holder = new Holder(3);
                this.handleReportResponse = holder;
        }
    }

    /**
     * Role 0: the target is a HashMap that maps each SettingsHolder in the set to its provider. An
     * empty set leaves the map empty.
     */
    public MultiTypeDelegate(Set holders) {
        this.handle = 0;
        this.handleReportResponse = new HashMap();

        for (SettingsHolder next : (Set<SettingsHolder>) holders) {
            HashMap map = (HashMap)this.handleReportResponse;
            map.put(next, next.getSettings);
        }

    }

    /**
     * Role 1: builds the provider that getViewModel reads from, using the given store and factory
     * with the shared empty creation extras.
     */
    public MultiTypeDelegate(final ViewModelStore store, final androidx.lifecycle.p0_2 factory) {
        this.handle = 1;
        Intrinsics.checkNotNullParameter(store, "store");
        DefaultHolder extras = DefaultHolder.EMPTY_INSTANCE;
        Intrinsics.checkNotNullParameter(extras, "defaultCreationExtras");
        ApiResult provider = new ApiResult(store, factory, extras);
        this.handleReportResponse = provider;
    }

    /**
     * Role 24: keeps the settings URL, which parseSettingsResponse uses only in log messages. A
     * null URL is rejected here instead of failing later at a cast.
     */
    public MultiTypeDelegate(final String url, final RequestFactory requestFactory) {
        this.handle = 24;
        if (url != null) {
            this.handleReportResponse = url;
        } else {
            throw new IllegalArgumentException("url must not be null.");
        }
    }

    /**
     * Role 14: the pool keeps no core threads and uses a SynchronousQueue, so each task goes
     * straight to an idle thread or gets a new one without limit. Threads that stay idle for 60
     * seconds are ended.
     */
    public MultiTypeDelegate(final NamedThreadFactory threadFactory) {
        this.handle = 14;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
        this.handleReportResponse = executor;
    }

    /**
     * Wraps an existing object for any role whose target is passed in, such as role 12 or 13,
     * which onResult and onFailure handle.
     */
    public MultiTypeDelegate(int type, Object target) {
        this.handle = type;
        this.handleReportResponse = target;
    }

    private void handleError(final Throwable error) {
    }

    /**
     * Fixed headers for client type, client version and JSON accept are always set. Each optional
     * header is added only when its value is non-null, so a missing device model simply leaves
     * that header out.
     */
    public static void addCrashlyticsHeaders(final ApiResult request, final SettingsRequest settings) {
        String value = settings.googleAppId;
        if (value != null) {
            request.header("X-CRASHLYTICS-GOOGLE-APP-ID", value);
        }

        request.header("X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        request.header("X-CRASHLYTICS-API-CLIENT-VERSION", "20.1.0");
        request.header("Accept", "application/json");
        value = settings.deviceModel;
        if (value != null) {
            request.header("X-CRASHLYTICS-DEVICE-MODEL", value);
        }

        value = settings.osBuildVersion;
        if (value != null) {
            request.header("X-CRASHLYTICS-OS-BUILD-VERSION", value);
        }

        value = settings.osDisplayVersion;
        if (value != null) {
            request.header("X-CRASHLYTICS-OS-DISPLAY-VERSION", value);
        }

        // The installation id is fetched fresh from the provider on every call instead of being
        // cached here.
        value = settings.installIdProvider.getInstallIds().installationId;
        if (value != null) {
            request.header("X-CRASHLYTICS-INSTALLATION-ID", value);
        }

    }

    /**
     * A null proxy passes through as null, which lets acquireImage and acquireLatestImage report
     * that no image is ready. Otherwise the result has the proxy's width and height, empty tags
     * and the capture timestamp from its image info.
     */
    public static SurfaceInfo wrapImageProxy(final ImageProxy proxy) {
        if (proxy == null) {
            return null;
        } else {
            ImageFormat tags = ImageFormat.EMPTY;
            Size size = new Size(proxy.getWidth(), proxy.getHeight());
            DelegatingMediaInfo info = new DelegatingMediaInfo(null, tags, proxy.getImageInfo().getTimestamp());
            return new SurfaceInfo(proxy, size, new CaptureResultInfo(info));
        }
    }

    /**
     * Builds the query parameters for a settings request. `source` is stored as its decimal
     * string, for example 3 becomes "3".
     */
    public static HashMap buildReportParams(final SettingsRequest request) {
        HashMap params = new HashMap();
        params.put("build_version", request.buildVersion);
        params.put("display_version", request.displayVersion);
        params.put("source", Integer.toString(request.source));
        String instanceId = request.instanceId;
        // TextUtils.isEmpty covers both null and an empty id, so the instance parameter is left
        // out in either case.
        if (!TextUtils.isEmpty(instanceId)) {
            params.put("instance", instanceId);
        }

        return params;
    }

    /**
     * Role 24 only. The result is null for any failure, so callers must test for null rather than
     * catch exceptions.
     */
    public JSONObject parseSettingsResponse(final AlertDialogBuilder response) {
        String url = (String)this.handleReportResponse;
        int statusCode = response.statusCode;
        CrashLogger logger = CrashLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        builder.append("Settings response code was: ");
        builder.append(statusCode);
        logger.debug(builder.toString());
        // Only codes 200 to 203 count as success. A 204 or any redirect is treated as a failure,
        // logged at error level (6) and returns null.
        if (statusCode != 200 && statusCode != 201 && statusCode != 202 && statusCode != 203) {
            if (logger.isLoggable(6)) {
                Log.e("FirebaseCrashlytics", "Settings request failed; (status: " + statusCode + ") from " + url, (Throwable)null);
            }

            return null;
        } else {
            String body = (String)response.body;

            // A body that is not valid JSON is logged together with the raw text and gives null,
            // so bad settings never reach the caller as an exception.
            try {
                JSONObject json = new JSONObject(body);
                return json;
            } catch (Exception exception) {
                logger.error("Failed to parse settings JSON from " + url, exception);
                logger.error("Settings response " + body, (Throwable)null);
                return null;
            }
        }
    }

    /**
     * Persistent listeners are never removed. Others are removed while holding the list's monitor
     * so the remove cannot overlap other threads that sync on the same list.
     */
    public void removeListener(final ImageListener listener) {
        if (!listener.persistent) {
            ListenerRegistry registry = (ListenerRegistry)this.handleReportResponse;
            synchronized((ArrayList)registry.listeners) {
                ((ArrayList)registry.listeners).remove(listener);
            }
        }
    }

    /**
     * Logs the failure, hides the progress indicator, then shows the localized download-failure
     * text. The message must be non-null or the check throws.
     */
    public void onDownloadFailed(final String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AppLogger.INSTANCE.error("[AppUpdateActivity] 다운로드 실패: " + message);
        AppUpdateActivity activity = (AppUpdateActivity)this.handleReportResponse;
        activity.showProgress(false);
        String text = activity.getString(R.string.update_fail_download);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        activity.showError(text);
    }

    /**
     * The running flag is read under the handler's lock, so no failure message is posted once the
     * preview is no longer running.
     */
    public void notifyPreviewFailed() {
        synchronized(((PreviewHandler)this.handleReportResponse).lock) {
            PreviewHandler previewHandler = (PreviewHandler)this.handleReportResponse;
            if (previewHandler.running) {
                ((Handler)previewHandler.handler).obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }

    /**
     * Synchronizing on the controller means uncaught exceptions from several threads are handled
     * one at a time. Each thread blocks until its own crash task has finished.
     */
    public void handleUncaughtException(final SettingsProvider settingsProvider, final Thread thread, final Throwable error) {
        ReportController controller = (ReportController)this.handleReportResponse;
        synchronized(controller) {
            String message = "Handling uncaught exception \"" + error + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, (Throwable)null);
            }

            // Starts timing after the log line. The millisecond timestamp passed to the task
            // records when handling began, not when the task runs.
            Logger.trace();
            long timestamp = System.currentTimeMillis();
            SerialWorker worker = controller.workers.common;
            CrashTask crashTask = new CrashTask(controller, timestamp, error, thread, settingsProvider);
            PendingTask pending;
            // Chains the crash handling onto the worker's task queue
            synchronized(worker.lock) {
                // Replacing the tail under the worker's lock keeps tasks in strict order: the
                // crash task starts only after every task queued before it completes.
                pending = worker.tail = worker.tail.continueWithTask(worker.executor, new TaskContinuation(12, crashTask));
            }

            // A timeout or any other failure while waiting is only logged. The handler then
            // returns normally instead of rethrowing inside the crashing thread.
            try {
                ReportSubmitter.await(pending);
            } catch (TimeoutException timeout) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", (Throwable)null);
            } catch (Exception exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", exception);
            }
        }
    }

    /**
     * Clears any running animation on the child before it goes, so the animation does not outlive
     * the view. If there is no child at that index, removeViewAt is still called.
     */
    public void removeItemAt(final int index) {
        RecyclerView recyclerView = (RecyclerView)this.handleReportResponse;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            RecyclerView.I(child);
            child.clearAnimation();
        }

        recyclerView.removeViewAt(index);
    }

    /**
     * Applies the transition in a retry loop. If another thread changes the value between the read
     * and compareAndSet, the loop reads again and recomputes.
     */
    public void updateState(final ViewState newState) {
        Intrinsics.checkNotNullParameter(newState, "newState");
        MutableStateFlow flow = (MutableStateFlow)this.handleReportResponse;
        Object expected;
        Object updated;
        do {
            expected = flow.getValue();
            ViewState current = (ViewState)expected;
            updated = current;
            // Error and empty states are always replaced. A progress state is replaced only by
            // strictly higher progress, for example 40 stays when 30 arrives but gives way to 55.
            // A terminal state is kept, and any other state type throws.
            if (current instanceof ErrorState || Intrinsics.areEqual(current, EmptyState.INSTANCE)) {
                updated = newState;
            } else if (current instanceof ProgressState) {
                if (newState.progress > current.progress) {
                    updated = newState;
                }
            } else if (!(current instanceof TerminalState)) {
                throw new StartupException();
            }

            // compareAndSet is given Sentinels.NULL in place of null on either side.
            Disposable nullSymbol = Sentinels.NULL;
            if (expected == null) {
                expected = nullSymbol;
            }

            if (updated == null) {
                updated = nullSymbol;
            }
        } while(!flow.compareAndSet(expected, updated));
    }

    @Override
    public int size() {
        return ((ImageReaderSource)this.handleReportResponse).size();
    }

    /**
     * Role for ReportPayload targets. The payload is written after the service's interface token,
     * and the call is sent with no reply parcel and flag 1, which Binder treats as one-way, so it
     * does not wait for the remote side.
     */
    @Override
    public void accept(Object client, Object completion) {
        try {
            TaskCompletion taskCompletion = (TaskCompletion)completion;
            RemoteStub stub = (RemoteService)((RemoteClient)client).getService();
            ReportPayload payload = (ReportPayload)this.handleReportResponse;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(stub.descriptor);
            ParcelWriter.write(parcel, payload);
            // The parcel is recycled even when transact throws. The completion gets its null
            // result only after a successful send.
            try {
                stub.remote.transact(1, parcel, (Parcel)null, 1);
            } finally {
                parcel.recycle();
            }

            taskCompletion.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Role 12 ignores the result, and role 13 runs its deferred task. Any other role forwards the
     * result to a Completer, and if set throws, that error is passed to setException instead.
     */
    @Override
    public void onResult(final Object result) {
        switch(this.handle) {
            case 12:
                Void ignored = (Void)result;
                return;
            case 13:
                Void unused = (Void)result;
                ((DeferredRunnable)this.handleReportResponse).run();
                return;
            default:
                Completer completer = (Completer)this.handleReportResponse;

                try {
                    completer.set(result);
                } catch (Throwable error) {
                    completer.setException(error);
                }

        }
    }

    @Override
    public void onMenuClosed(MenuModel menu, final boolean allMenusAreClosing) {
        MenuDelegate delegate = (MenuDelegate)this.handleReportResponse;
        MenuModel rootMenu = menu.getRootMenu();
        boolean isSubMenu;
        if (rootMenu != menu) {
            isSubMenu = true;
        } else {
            isSubMenu = false;
        }

        if (isSubMenu) {
            menu = rootMenu;
        }

        // Linear search for the panel that owns the menu. A null panel array counts as empty, so
        // no panel is found and nothing is closed.
        MenuItemHolder[] panels = delegate.panels;
        int count;
        if (panels != null) {
            count = panels.length;
        } else {
            count = 0;
        }

        int index = 0;
        MenuItemHolder panel;
        while(true) {
            if (index >= count) {
                panel = null;
                break;
            }

            panel = panels[index];
            if (panel != null && panel.menu == menu) {
                break;
            }

            ++index;
        }

        if (panel != null) {
            // For a sub-menu the owner is told about the close through callOnPanelClosed, then the
            // panel is closed with the flag forced to true. Otherwise the caller's
            // allMenusAreClosing flag is passed through.
            if (isSubMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
                delegate.closePanel(panel, true);
            } else {
                delegate.closePanel(panel, allMenusAreClosing);
            }
        }

    }

    @Override
    public void close() {
        ((ImageReaderSource)this.handleReportResponse).close();
    }

    @Override
    public ImageProxy acquireImage() {
        // The raw image is rewrapped as a SurfaceInfo, and a null result from the reader stays
        // null.
        return wrapImageProxy(((ImageReaderSource)this.handleReportResponse).acquireImage());
    }

    @Override
    public int getHeight() {
        return ((ImageReaderSource)this.handleReportResponse).getHeight();
    }

    /**
     * Height less bottom padding, for example 800 − 16 = 784.
     */
    @Override
    public int getRemaining() {
        LayoutManager layoutManager = (LayoutManager)this.handleReportResponse;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    /**
     * The listener is wrapped in a ListenerAdapter that holds this delegate and 11, so the
     * callback is adapted before the reader calls it.
     */
    @Override
    public void addListener(final Executable listener, final Executor executor) {
        ((ImageReaderSource)this.handleReportResponse).addListener(new ListenerAdapter(this, 11, listener), executor);
    }

    /**
     * Reads the app instance from the wrapped FirebaseHolder and builds a new object through
     * ViewModelFactory on every call. Nothing is cached here.
     */
    @Override
    public Object get() {
        FirebaseInstance firebaseApp = (FirebaseInstance)((FirebaseHolder)this.handleReportResponse).firebaseApp;
        Intrinsics.checkNotNullParameter(firebaseApp, "firebaseApp");
        ViewModelFactory factory = ViewModelFactory.INSTANCE;
        return ViewModelFactory.create(firebaseApp);
    }

    @Override
    public Surface getSurface() {
        return ((ImageReaderSource)this.handleReportResponse).getSurface();
    }

    /**
     * Confirm and cancel behave alike: both close the wrapped activity.
     */
    @Override
    public void onConfirm() {
        ((PasswordChangeWebActivity)this.handleReportResponse).finish();
    }

    @Override
    public int getMaxImages() {
        return ((ImageReaderSource)this.handleReportResponse).getMaxImages();
    }

    /**
     * Top edge including the item decoration's inset and the top margin, for example top 100,
     * inset 8 and margin 4 give 88.
     */
    @Override
    public int getDecoratedTop(final View view) {
        LayoutParams params = (LayoutParams)view.getLayoutParams();
        return view.getTop() - ((LayoutParams)view.getLayoutParams()).decorInsets.top - params.topMargin;
    }

    /**
     * Role 12 closes its ImageProxy so a failed job does not keep the image open. Role 13 ignores
     * the failure, and other roles fail their Completer with the error.
     */
    @Override
    public void onFailure(final Throwable error) {
        try {
            switch(this.handle) {
                case 12:
                    ((ImageProxy)this.handleReportResponse).close();
                    return;
                case 13:
                    break;
                default:
                    ((Completer)this.handleReportResponse).setException(error);
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void release() {
        ((ImageReaderSource)this.handleReportResponse).release();
    }

    /**
     * Forwards the open to the window callback with feature id 108, but only for a root menu while
     * the action bar is enabled and the delegate is not destroyed. Always reports true.
     */
    @Override
    public boolean onMenuOpened(final MenuModel menu) {
        MenuDelegate delegate = (MenuDelegate)this.handleReportResponse;
        if (menu == menu.getRootMenu() && delegate.actionBarEnabled) {
            Window.Callback callback = delegate.window.getCallback();
            if (callback != null && !delegate.destroyed) {
                callback.onMenuOpened(108, menu);
            }
        }

        return true;
    }

    @Override
    public int getMaxSize() {
        return ((ImageReaderSource)this.handleReportResponse).getMaxSize();
    }

    @Override
    public ImageProxy acquireLatestImage() {
        return wrapImageProxy(((ImageReaderSource)this.handleReportResponse).acquireLatestImage());
    }

    @Override
    public void onCancel() {
        ((PasswordChangeWebActivity)this.handleReportResponse).finish();
    }

    @Override
    public View getChildAt(final int index) {
        return ((LayoutManager)this.handleReportResponse).getChildAt(index);
    }

    /**
     * Returns the top padding of the wrapped layout manager.
     */
    @Override
    public int getScrollPosition() {
        return ((LayoutManager)this.handleReportResponse).getPaddingTop();
    }

    /**
     * Bottom edge extended by the decoration's bottom inset and the bottom margin, for example
     * bottom 200, inset 8 and margin 4 give 212.
     */
    @Override
    public int getDecoratedBottom(final View view) {
        LayoutParams params = (LayoutParams)view.getLayoutParams();
        return view.getBottom() + ((LayoutParams)view.getLayoutParams()).decorInsets.bottom + params.bottomMargin;
    }

    /**
     * The target must be a parameterized type whose first argument is a concrete class, for
     * example EnumSet<Color> gives an empty set of Color. A raw EnumSet or a wildcard or
     * type-variable argument throws JsonException.
     */
    @Override
    public Object createEnumSet() {
        Type type = (Type)this.handleReportResponse;
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType)type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class)elementType);
            } else {
                throw new JsonException("Invalid EnumSet type: " + type.toString());
            }
        } else {
            throw new JsonException("Invalid EnumSet type: " + type.toString());
        }
    }

    /**
     * Completes the holder's pending task with a null result.
     */
    public void completeWithNull() {
        ((PendingTask)((Holder)this.handleReportResponse).task).setResult((Object)null);
    }

    // Reed-Solomon error correction over the wrapped Galois field, applied in place.
    public void correctErrors(final int[] received, final int twoS) throws DecodeException {
        // Coefficients run from highest degree at index 0 to the constant term at the end. An
        // empty array is rejected.
        int[] coefficients = received;
        GaloisField field = (GaloisField)this.handleReportResponse;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }

        int length = received.length;
        // Strip leading zero coefficients
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for(firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; ++firstNonZero) {
            }

            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }

        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;

        for(int i = 0; i < twoS; ++i) {
            // Syndrome i is the value at the field element indexed by generatorBase + i in the
            // exponent table. Zero gives the constant term, one gives the XOR of all coefficients
            // (addition in characteristic 2), and any other point uses Horner's rule.
            int point = field.expTable[field.generatorBase + i];
            int evaluation;
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int count = coefficients.length;
                evaluation = 0;

                for(int j = 0; j < count; ++j) {
                    int coefficient = coefficients[j];
                    GaloisField defaultField = GaloisField.DEFAULT_FIELD;
                    evaluation ^= coefficient;
                }
            } else {
                evaluation = coefficients[0];
                int count = coefficients.length;

                for(int j = 1; j < count; ++j) {
                    evaluation = field.multiply(point, evaluation) ^ coefficients[j];
                }
            }

            // Syndromes are stored in reverse, so the first one becomes the lowest-degree
            // coefficient of the syndrome polynomial.
            syndromeCoefficients[twoS - 1 - i] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
        }

        // If every syndrome is zero the input is already a valid codeword and is left untouched.
        if (!noError) {
            GaloisPoly rLast = new GaloisPoly(field, syndromeCoefficients);
            GaloisPoly zero = field.zero;
            if (twoS < 0) {
                throw new IllegalArgumentException();
            }

            // r starts as x^twoS (a leading 1 followed by twoS zeros). The swap guarantees rLast
            // has the higher degree before the Euclidean steps begin.
            int[] monomial = new int[twoS + 1];
            monomial[0] = 1;
            GaloisPoly r = new GaloisPoly(field, monomial);
            if (r.getDegree() >= rLast.getDegree()) {
                GaloisPoly swap = r;
                r = rLast;
                rLast = swap;
            }

            GaloisPoly t = field.one;
            GaloisPoly tLast = zero;

            // The extended Euclidean algorithm runs until the remainder's degree falls below
            // twoS/2. For twoS = 4 it stops at degree 1 or less, which allows up to two
            // correctable errors.
            while(r.getDegree() >= twoS / 2) {
                if (r.isZero()) {
                    throw new DecodeException("r_{i-1} was zero");
                }

                int leadingInverse = field.inverse(r.getCoefficient(r.getDegree()));
                GaloisPoly quotient = zero;

                // Polynomial long division of rLast by r. Each step adds scale·x^degreeDiff to the
                // quotient and subtracts r times that term from rLast, which cancels rLast's
                // leading coefficient.
                while(rLast.getDegree() >= r.getDegree() && !rLast.isZero()) {
                    int degreeDiff = rLast.getDegree() - r.getDegree();
                    int scale = field.multiply(rLast.getCoefficient(rLast.getDegree()), leadingInverse);
                    if (degreeDiff < 0) {
                        throw new IllegalArgumentException();
                    }

                    GaloisPoly term;
                    if (scale == 0) {
                        term = zero;
                    } else {
                        int[] termCoefficients = new int[degreeDiff + 1];
                        termCoefficients[0] = scale;
                        term = new GaloisPoly(field, termCoefficients);
                    }

                    quotient = quotient.addOrSubtract(term);
                    int[] rCoefficients = (int[])r.coefficients;
                    GaloisField rField = (GaloisField)r.field;
                    if (degreeDiff < 0) {
                        throw new IllegalArgumentException();
                    }

                    GaloisPoly scaled;
                    if (scale == 0) {
                        scaled = rField.zero;
                    } else {
                        int rLength = rCoefficients.length;
                        // Padding with degreeDiff trailing zeros multiplies r by x^degreeDiff,
                        // since index 0 holds the highest degree.
                        int[] scaledCoefficients = new int[degreeDiff + rLength];

                        for(int k = 0; k < rLength; ++k) {
                            scaledCoefficients[k] = rField.multiply(rCoefficients[k], scale);
                        }

                        scaled = new GaloisPoly(rField, scaledCoefficients);
                    }

                    rLast = rLast.addOrSubtract(scaled);
                }

                GaloisField quotientField = (GaloisField)quotient.field;
                if (!quotientField.equals((GaloisField)t.field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }

                GaloisPoly product;
                // Multiplies quotient by t with XOR accumulation. Coefficient k+m collects every
                // product of quotient term k and t term m.
                if (!quotient.isZero() && !t.isZero()) {
                    int[] quotientCoefficients = (int[])quotient.coefficients;
                    int quotientLength = quotientCoefficients.length;
                    int[] tCoefficients = (int[])t.coefficients;
                    int tLength = tCoefficients.length;
                    int[] productCoefficients = new int[quotientLength + tLength - 1];

                    for(int k = 0; k < quotientLength; ++k) {
                        int quotientCoefficient = quotientCoefficients[k];

                        for(int m = 0; m < tLength; ++m) {
                            productCoefficients[k + m] ^= quotientField.multiply(quotientCoefficient, tCoefficients[m]);
                        }
                    }

                    product = new GaloisPoly(quotientField, productCoefficients);
                } else {
                    product = quotientField.zero;
                }

                // Gives the next t = quotient·t + tLast (addition and subtraction are the same
                // here). The degree check confirms the division actually reduced the remainder.
                GaloisPoly nextT = product.addOrSubtract(tLast);
                if (rLast.getDegree() >= r.getDegree()) {
                    throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
                }

                GaloisPoly swap = rLast;
                rLast = r;
                r = swap;
                tLast = t;
                t = nextT;
            }

            // Both polynomials are divided by sigma-tilde's constant term so the error locator
            // sigma has constant term 1, and omega becomes the matching evaluator. A zero constant
            // term cannot be normalized and makes decoding fail.
            int sigmaTildeAtZero = t.getCoefficient(0);
            if (sigmaTildeAtZero == 0) {
                throw new DecodeException("sigmaTilde(0) was zero");
            }

            GaloisPoly[] sigmaOmega = new GaloisPoly[2];
            int inverse = field.inverse(sigmaTildeAtZero);
            sigmaOmega[0] = t.multiplyBy(inverse);
            sigmaOmega[1] = r.multiplyBy(inverse);
            GaloisPoly sigma = sigmaOmega[0];
            GaloisPoly omega = sigmaOmega[1];
            int numErrors = sigma.getDegree();
            int[] errorLocations;
            // With one error sigma is 1 + X·x, so the location is read directly from the x
            // coefficient.
            if (numErrors == 1) {
                errorLocations = new int[]{sigma.getCoefficient(1)};
            } else {
                errorLocations = new int[numErrors];
                int found = 0;

                // Tries every nonzero field element and records the inverse of each root as an
                // error location. The search stops early once numErrors roots are found. Fewer
                // roots than the degree means too many errors to correct.
                for(int k = 1; k < field.size && found < numErrors; ++k) {
                    if (sigma.evaluateAt(k) == 0) {
                        errorLocations[found] = field.inverse(k);
                        ++found;
                    }
                }

                if (found != numErrors) {
                    throw new DecodeException("Error locator degree does not match number of roots");
                }
            }

            int errorCount = errorLocations.length;
            int[] errorMagnitudes = new int[errorCount];

            // For each location, computes the error value as omega at the inverse location divided
            // by the product of (1 + Xm·Xk⁻¹) over the other locations.
            for(int k = 0; k < errorCount; ++k) {
                int locationInverse = field.inverse(errorLocations[k]);
                int denominator = 1;

                for(int m = 0; m < errorCount; ++m) {
                    if (k != m) {
                        int term = field.multiply(errorLocations[m], locationInverse);
                        // Toggling the low bit adds 1 in a characteristic-2 field, giving 1 +
                        // term.
                        denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                    }
                }

                int magnitude = errorMagnitudes[k] = field.multiply(omega.evaluateAt(locationInverse), field.inverse(denominator));
                // A nonzero generator base needs one extra factor of the inverse location in the
                // magnitude.
                if (field.generatorBase != 0) {
                    errorMagnitudes[k] = field.multiply(magnitude, locationInverse);
                }
            }

            for(int k = 0; k < errorLocations.length; ++k) {
                int lastIndex = received.length - 1;
                int location = errorLocations[k];
                if (location == 0) {
                    throw new IllegalArgumentException();
                }

                // The field log of the location gives the power of x, which is counted back from
                // the last index. For example, length 10 and location α^3 give position 6. A
                // negative position lies outside the codeword and fails decoding.
                int position = lastIndex - field.logTable[location];
                if (position < 0) {
                    throw new DecodeException("Bad error location");
                }

                // Adding the magnitude (XOR) corrects the symbol in place in the caller's array.
                received[position] ^= errorMagnitudes[k];
            }
        }
    }

    /**
     * Role 1. The provider key is the default-key prefix followed by a class name taken from the
     * Kotlin name map when it has an entry, otherwise the canonical Java name.
     */
    public ViewModel getViewModel(final Class modelClass) {
        ClassReference reference = Reflection.classOf(modelClass);
        ApiResult provider = (ApiResult)this.handleReportResponse;
        HashMap names = ClassReference.kotlinNames;
        Class jClass = reference.jClass;
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        String name = null;
        if (!jClass.isAnonymousClass() && !jClass.isLocalClass()) {
            // Primitive arrays use the mapped element name plus "Array" when the map has an entry
            // for that element type. All other arrays fall back to "kotlin.Array".
            if (jClass.isArray()) {
                Class componentType = jClass.getComponentType();
                if (componentType.isPrimitive()) {
                    String primitiveName = (String)names.get(componentType.getName());
                    if (primitiveName != null) {
                        name = primitiveName.concat("Array");
                    }
                }

                if (name == null) {
                    name = "kotlin.Array";
                }
            } else {
                name = (String)names.get(jClass.getName());
                if (name == null) {
                    name = jClass.getCanonicalName();
                }
            }
        }

        // Anonymous and local classes get no name, so they cannot form a key and are rejected.
        if (name != null) {
            return provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), reference);
        } else {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
    }

    /**
     * Reads the latest state without changing it. The flow must have been created by the role 25
     * constructor.
     */
    public ViewState getCurrentState() {
        return (ViewState)((MutableStateFlow)this.handleReportResponse).getValue();
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so checked exceptions escape without
        // being declared. The RuntimeException return type lets callers write `throw
        // sneakyThrow(...)` so the compiler knows the path ends.
        throw (T) thrown;
    }
}
