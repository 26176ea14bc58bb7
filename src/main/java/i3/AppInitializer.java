/*
 * Runs startup components listed in a metadata bundle, once per process. getInstance builds one
 * shared instance under a lock. discoverComponents picks the bundle entries whose value matches
 * the androidx_startup string, loads them as classes and hands each one to initializeComponent.
 * That method builds components depth-first, dependencies before dependents. It keeps every result
 * in the initialized map so later requests reuse it, and it uses the in-progress set passed down
 * the recursion to detect cycles.
 */
package i3;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import app.sfin.sfinpay.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Guards the first creation of instance; because instance is volatile, the unsynchronized
     * first check sees a fully built object.
     */
    public static final Object lock = new Object();
    public static volatile AppInitializer instance;

    public final Context appContext;

    public final HashSet components;

    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Keeps the application context rather than the caller's, so a short-lived Context passed
        // to getInstance is not held by the singleton.
        this.appContext = context.getApplicationContext();
        this.components = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String string = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One in-progress set is shared by every top-level call below, so a cycle that
                // spans two discovered components is still caught.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    HashSet componentSet = this.components;
                    String string2 = bundle.getString(str, null);
                    // Only keys whose value equals the marker string count, and other metadata
                    // entries are skipped. A listed class that does not extend StartupComponent is
                    // ignored without error, while a key naming no loadable class aborts discovery
                    // with InitializationException.
                    if (string.equals(string2)) {
                        Class componentClass = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            componentSet.add(componentClass);
                        }
                    }
                }
                // Initialization starts only after every class is collected; a component already
                // built as another one's dependency comes back from the cache.
                for (Class cls : (HashSet<Class>) this.components) {
                    initializeComponent(cls, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initializeComponent(Class cls, HashSet hashSet) {
        try {
            if (Trace.isEnabled()) {
                Trace.beginSection(cls.getSimpleName());
            }
            HashMap hashMap = this.initialized;
            // Meeting a class that is still in the set means the recursion came back to it through
            // its own dependencies. For example, if A depends on B and B on A, A is added, then B
            // is added, then A is seen again.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (!hashMap.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    // Needs an accessible no-argument constructor. Any failure here, in
                    // dependencies() or in create(), including the cycle exception from a nested
                    // call, is wrapped in InitializationException.
                    Initializer startupComponent = (Initializer) cls.getDeclaredConstructor(null).newInstance(null);
                    List dependencies = startupComponent.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class cls2 = (Class) it.next();
                            if (!hashMap.containsKey(cls2)) {
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }
                    Object result = startupComponent.create(this.appContext);
                    // Taken out of the in-progress set only after create succeeds, then cached so
                    // a second request returns the same object.
                    hashSet.remove(cls);
                    hashMap.put(cls, result);
                    return result;
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
            return this.initialized.get(cls);
        } finally {
            // Closes the trace section on every exit path, including the cached return and thrown
            // exceptions.
            Trace.endSection();
        }
    }
}
