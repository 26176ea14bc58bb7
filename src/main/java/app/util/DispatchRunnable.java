/*
 * Packs a small task into a Runnable so it can be posted to an executor or handler. kind picks one
 * of the cases 0 through 16, or the default for any other value, and target and argument carry the
 * two objects that branch casts and uses. The branches signal a latch, size a view to window
 * insets, deliver results to callbacks, release or create camera preview surfaces on a GL display,
 * publish provider values, or run work under a thread priority, policy or thread-local flag. All
 * three values are fixed at construction, so each run repeats the same work. Objects of the wrong
 * type for a kind fail with ClassCastException inside run.
 */
package app.util;

import app.task.TaskRunner;

import android.app.job.JobParameters;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.os.StrictMode;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import d1.CallbackDispatcher;

import f2.Consumer;

import g0.RequestInfo;
import g0.Result;
import g0.ResultHolder;

import g2.ViewInsets;
import g2.ViewInsetsCache;
import g2.WindowInsetsCompat;

import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import q0.SessionConfig;

import base.BaseDialogActivity;

import q5.ValueHolder;

import r.CaptureHolder;

import s0.Dispatcher;

import w.ThreadFlagRunner;

import w0.CameraPreviewConfig;
import w0.CameraPreviewRenderer;
import w0.FrameCallback;
import w0.SurfaceProvider;

import privodex.TypefaceCallback;

import x0.PreviewCallback;
import x0.PreviewConfig;
import x0.PreviewRenderer;

import x1.WindowInsetsCompatType;

import y0.GlHelper;

import y8.ProviderHolder;
import y8.ProviderQueue;

import y9.AppSettings;
import y9.AppSettingsCallback;

import z.CameraCallbacks;
import z.ImageResult;

import z8.TaskHandle;
import z8.ThreadConfig;

/**
 * Runnable that performs one of several tasks, chosen by {@link #kind}, on {@link #target}
 * and {@link #argument}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run: values 0 to 16 have their own case, and every other value runs
     * the Callable path.
     */
    public final int kind;

    public final Object target;
    public final Object argument;

    /**
     * The int parameter, whatever its name, becomes kind; the first parameter becomes target and
     * the third becomes argument.
     */
    public DispatchRunnable(Object text, int appSettings, Object context) {
        kind = appSettings;
        target = text;
        argument = context;
    }

    /**
     * Fixes kind to 1 for inset sizing, with view as target and group as argument.
     */
    public DispatchRunnable(View view, ViewGroup group, BaseDialogActivity activity) {
        kind = 1;
        target = view;
        argument = group;
    }

    @Override
    public final void run() {

    switch(kind) {
        case 0:
            // The countdown sits in finally, so a thread waiting on the latch is released even
            // when the task throws.
            TaskRunner taskRunner = (TaskRunner) target;
            CountDownLatch latch = (CountDownLatch) argument;
            try {
                taskRunner.run();
            } finally {
                latch.countDown();
            }
            break;

        case 1:

            ViewGroup root = (ViewGroup) argument;
            View contentView = (View) target;

            // Only views whose layout height is still 0 are sized. The height comes from the
            // root's insets of type 1 and stays 0 when the root has no insets or that type is
            // missing.
            if (contentView.getLayoutParams().height == 0) {
                WeakHashMap cache = ViewInsetsCache.cache;
                int height = 0;
                WindowInsetsCompat windowInsets = ViewInsets.getInsets(root);
                if (windowInsets != null) {
                    WindowInsetsCompatType insets = windowInsets.impl.getInsets(1);
                    if (insets != null) {
                        height = insets.height;
                    }
                }
                // Layout params are written and a layout is requested only when the height
                // actually changes, so repeated runs with unchanged insets cause no extra layout
                // pass.
                if (contentView.getLayoutParams().height != height) {
                    ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
                    contentViewLayoutParams.height = height;

                    contentView.setLayoutParams(contentViewLayoutParams);
                    contentView.requestLayout();
                }
            }
            break;

        case 2:
            Consumer consumer1 = (Consumer) target;
            Result result5 = (Result) argument;
            consumer1.accept(result5);
            break;

        case 3:
            JobInfoSchedulerService service = (JobInfoSchedulerService) target;
            JobParameters params = (JobParameters) argument;
            int ignored = JobInfoSchedulerService.W;
            // Passing false tells the job scheduler the job is finished and needs no reschedule.
            service.jobFinished(params, false);
            break;

        case 4:
            CaptureHolder captureHolder = (CaptureHolder) target;
            // Reports the capture sequence for this session as aborted, with sequence id -1.
            captureHolder.callback.onCaptureSequenceAborted((CameraCaptureSession) argument, -1);
            break;

        case 5:
            CameraCallbacks cameraCallbacks = (CameraCallbacks) target;
            ImageResult imageResult5 = (ImageResult) argument;
            cameraCallbacks.onImage(imageResult5);
            break;

        case 6:
            Surface surface = (Surface) target;
            SurfaceTexture texture = (SurfaceTexture) argument;

            // The Surface is released before the SurfaceTexture it was built on.
            surface.release();
            texture.release();
            break;

        case 7:
            ThreadFlagRunner flagRunner = (ThreadFlagRunner) target;
            Runnable runnable = (Runnable) argument;

            ThreadLocal threadlocal = flagRunner.flag;

            // The flag is set only while the wrapped task runs and is removed in finally, so a
            // pooled thread never carries it into later work, even after an exception.
            threadlocal.set(Boolean.TRUE);

            try {
                runnable.run();
            }
            finally {
            threadlocal.remove();
            }
            break;

        case 8:
            CameraPreviewRenderer previewRenderer6 = (CameraPreviewRenderer) target;
            SurfaceProvider surfaceProvider = (SurfaceProvider) argument;
            // Asks the provider for a surface sized by the renderer's size, with a Dispatcher of
            // kind 1 as its callback. The surface becomes the config's output and is recorded per
            // provider in surfaces.
            Surface surface8 = surfaceProvider.getSurface(
                    previewRenderer6.size,
                    new  Dispatcher(previewRenderer6, 1, surfaceProvider)
            );
            previewRenderer6.config.setSurface(surface8);
            previewRenderer6.surfaces.put(surfaceProvider, surface8);
            break;

        case 9:
        CameraPreviewRenderer previewRenderer = (CameraPreviewRenderer) target;
        RequestInfo requestInfo = (RequestInfo) argument;
        // frameCount goes up once per request handled here. GlHelper makes the config's display
        // current and checks its surface before a SurfaceTexture is built on the config's
        // textureId.
        previewRenderer.frameCount++;
        CameraPreviewConfig previewConfig = previewRenderer.config;
        GlHelper.setCurrent(
                previewConfig.display,
                true
        );

        GlHelper.checkError(
                previewConfig.surface
        );
        int previewTextureId = previewConfig.textureId;
        SurfaceTexture previewTexture = new SurfaceTexture(
                previewTextureId
        );

        Size previewSize = requestInfo.size;
        // The default buffer size is set from the request before the Surface is created, so
        // buffers produced into it match the requested width and height.
        previewTexture.setDefaultBufferSize(
                previewSize.getWidth(),
                previewSize.getHeight()
        );
        Surface previewSurface = new Surface(
                previewTexture
        );
        SessionConfig sessionConfig = previewRenderer.size;
        // A CallbackDispatcher of kind 18 is registered as the request's listener. The surface is
        // then provided together with a FrameCallback that holds the renderer, request, texture
        // and surface.
        requestInfo.setListener(
                sessionConfig,
                new CallbackDispatcher(
                        previewRenderer,
                        18,
                        requestInfo
                )
        );
         requestInfo.provideSurface(
                previewSurface,
                sessionConfig,
                new FrameCallback(
                        previewRenderer,
                        requestInfo,
                        previewTexture,
                        previewSurface
                )
        );
         // The renderer becomes the frame listener last, called on its handler, after the surface
         // has already been handed to the request.
         previewTexture.setOnFrameAvailableListener(
                 previewRenderer,
                 previewRenderer.handler
         );

            break;

        case 10:
            SurfaceProvider surfaceProvider6 = (SurfaceProvider) target;
            // The reference must hold a Consumer when this runs; that Consumer receives a
            // ResultHolder wrapping the provider.
            AtomicReference atomicReference = (AtomicReference) argument;
            ((Consumer) atomicReference.get()).accept(
                    new ResultHolder(surfaceProvider6)
            );

            break;

        case 11:
            TypefaceCallback callback = (TypefaceCallback) target;
            Typeface typeface = (Typeface) argument;
            callback.onTypefaceLoaded(typeface);
            break;

        case 12:
            PreviewRenderer renderer = (PreviewRenderer) target;
            RequestInfo requestInfo6 = (RequestInfo) argument;
            renderer.count++;
            PreviewConfig config = renderer.config;
            // isTransTex decides both which texture id backs the new SurfaceTexture and which
            // renderer field stores it.
            boolean istranstex = requestInfo6.isTransTex;
            Size size = requestInfo6.size;

            GlHelper.setCurrent(
                    config.display,
                    true
            );

            GlHelper.checkError(
                    config.surface
            );

            int textureId = istranstex ?
                    config.transTextureId :
                    config.textureId;
            SurfaceTexture texture6 = new SurfaceTexture(
                    textureId
            );

            texture6.setDefaultBufferSize(
                    size.getWidth(),
                    size.getHeight()
            );
             surface = new Surface(
                    texture6
            );

            requestInfo6.provideSurface(
                    surface,
                    renderer.sessionConfig,
                    new PreviewCallback(
                            renderer,
                            texture6,
                            surface
                    )
            );

            // A trans texture is stored without a frame listener, so only the main texture
            // triggers the renderer when a frame arrives. Ordinary textures are stored in texture
            // and wired to the renderer on its handler.
            if (istranstex) {
                renderer.transTexture = texture6;
                 break;
            }
            else {
                renderer.texture = texture6;
                texture6.setOnFrameAvailableListener(
                        renderer,
                        renderer.handler
                );
            }
            break;

        case 13:
            PreviewRenderer previewRenderer9 = (PreviewRenderer) target;
            SurfaceProvider surfaceProvider9 = (SurfaceProvider) argument;
             // Works like kind 8, but the surface is sized by sessionConfig and called back
             // through a Dispatcher of kind 2.
             surface = surfaceProvider9.getSurface(
                     previewRenderer9.sessionConfig,
                    new Dispatcher(
                            previewRenderer9,
                            2,
                            surfaceProvider9
                    )
            );

            previewRenderer9.config.setSurface(surface);
            previewRenderer9.surfaces.put(surfaceProvider9, surface);
            break;

        case 14:
            ProviderHolder providerHolder = (ProviderHolder) target;
            AppSettings appSettings2 = (AppSettings) argument;
            // A second provide on the same holder throws. The first call swaps out the callback
            // and records the value under the holder's lock, then calls the callback after
            // releasing the lock, so the callback never runs while holding the monitor.
            if (providerHolder.state != ProviderHolder.UNSET) {
                throw new IllegalStateException("provide() can be called only once.");
            } else {
                AppSettingsCallback callback2;
                synchronized (providerHolder) {
                    callback2 = providerHolder.callback;
                    providerHolder.callback = null;
                    providerHolder.state = appSettings2;
                }
                callback2.onAvailable(appSettings2);
                break;
            }

        case 15:
            ProviderQueue providerQueue = (ProviderQueue) target;
            AppSettings appSettings3 = (AppSettings) argument;

            synchronized (providerQueue) {
                // While values is null, the provider is queued in pendingProviders without being
                // evaluated. Once values exists, the provider's get() is called at once and its
                // result added. Both paths run under the queue's lock.
                if (providerQueue.values == null) {
                    providerQueue.pendingProviders.add(appSettings3);
                } else {
                    providerQueue.values.add(appSettings3.get());
                }
            }
            break;

        case 16:
            ThreadConfig threadConfig = (ThreadConfig) target;
            Runnable runnable2 = (Runnable) argument;

            // Priority and StrictMode policy apply to the thread running this Runnable and are not
            // restored afterwards; a null policy leaves the current one in place.
            android.os.Process.setThreadPriority(threadConfig.priority);
            StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
            if (threadPolicy != null) {
                StrictMode.setThreadPolicy(threadPolicy);
            }

            runnable2.run();
            break;

            default:

            // Any kind not listed runs the Callable and stores its return value, or any thrown
            // Exception, in the TaskHandle held by the ValueHolder. An Error is not caught and
            // propagates out of run.
            Callable callable = (Callable) target;
            TaskHandle handle
                    = (TaskHandle) ((ValueHolder) argument).value;

            try {
                handle.setResult(callable.call());
            } catch (Exception e) {
               handle.setException(e);
            }
        }
    }

    }
