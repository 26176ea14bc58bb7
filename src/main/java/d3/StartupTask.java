/*
 * Runs one step of a startup chain chosen by kind, with only the context carried between steps.
 * Kind 0, made by the ProfileInstallerInitializer constructor, posts kind 1 to the main looper
 * after a randomized delay. Kind 1 hands kind 2 to a single-thread background executor, and kind 2
 * calls e_2.s with a fresh ApiSuccess. Any other kind does one-time app-locale setup on API 33 and
 * above, then sets p_2.b0. Each step builds the next task itself.
 */
package d3;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import h.b0_2;
import h.n_2;
import h.p_2;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                // The delay is 5000 ms plus a random 0 to 999 ms; e.g. a draw of 420 schedules
                // kind 1 after 5420 ms.
                int i2 = 5000;
                // Messages from an async Handler are not held back by synchronization barriers, so
                // the delayed post is not blocked by pending layout traversals.
                Handler createAsyncHandler = HandlerUtils.createAsyncHandler(Looper.getMainLooper());
                int max = Math.max(1000, 1);
                int nextInt = new Random().nextInt(max);
                createAsyncHandler.postDelayed(new StartupTask(context, 1), i2 + nextInt);
                return;
            case 1:
                // Core size 0, max 1 and an unbounded queue give at most one worker thread, which
                // may end once the queue is empty; kind 2 therefore never runs on the main thread.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new StartupTask(context, 2));
                return;
            case 2:
                e_2.s(context, new ApiSuccess(), e_2.a, false);
                return;
            default:
                // Locale setup runs only while the AppLocalesMetadataHolderService component is
                // not in state 1 (enabled); enabling it at the end makes later runs go straight to
                // setting b0.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        b2.d_2 requestedAppLocales;
                        findLocales: {
                            if (Build.VERSION.SDK_INT >= 33) {
                                // Look for the locale service through the first live delegate context
                                h1.f_2 activityDelegates = p_2.c0;
                                // Walks p_2.c0's weak references in order, skipping cleared
                                // entries and delegates without a context; the first live
                                // context's locale service supplies the requested locales. If the
                                // walk ends, or that service is null, the empty default b2.d_2.b
                                // is used.
                                h1.a_2 delegateIterator = new h1.a_2(activityDelegates);
                                while (true) {
                                    Object localeManager;
                                    if (delegateIterator.hasNext()) {
                                        p_2 delegate = (p_2) ((WeakReference) delegateIterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((b0_2) delegate).g0;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = n_2.a(localeManager);
                                        requestedAppLocales = new b2.d_2(new b2.e_2(localeList));
                                        break findLocales;
                                    }
                                    break;
                                }
                                requestedAppLocales = b2.d_2.b;
                            } else {
                                requestedAppLocales = p_2.Y;
                                if (requestedAppLocales == null) {
                                    requestedAppLocales = b2.d_2.b;
                                }
                            }
                        }
                        // A locale list built from t1.c_2.e is applied through the platform locale
                        // service only when no app locale is set yet, so an existing choice is
                        // never overwritten.
                        if (requestedAppLocales.a.a.isEmpty()) {
                            String e = t1.c_2.e(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                n_2.b(systemService, h.m_2.a(e));
                            }
                        }
                        // State 1 is enabled and flag 1 is DONT_KILL_APP, so marking the component
                        // done does not stop the running process.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path of this branch, including below API 33 and when the component
                // was already enabled.
                p_2.b0 = true;
                return;
        }
    }

    /**
     * Always builds kind 0; the initializer argument is not kept.
     */
    public StartupTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.kind = 0;
        this.context = context;
    }
}
