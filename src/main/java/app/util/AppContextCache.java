/*
 * Returns one shared application context for each combination of base context, display and
 * attribution tag, and reuses it while something else still holds it. A string key is built
 * outside the lock. Under the lock, the weakly held entry is looked up, and it is removed if it
 * was collected. On a miss, the entry is rebuilt from the application context with the base
 * context's display id and tag applied. Entries hold only weak references, so the map never keeps
 * a context alive.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

/**
 * Static app context cache, keyed by application context, display id and attribution tag.
 */
public abstract class AppContextCache {

    /**
     * Guards every read and write of contexts, since a HashMap is not synchronized on its own.
     */
    public static final Object lock = new Object();

    public static final HashMap<String, Reference<Context>> contexts = new HashMap<>();

    /**
     * Gets the cached context associated to the given context which is derived from an application
     * context. It will add a cache if there is no existing one.
     *
     * <p>A cached entry whose context was garbage collected is removed on the next lookup.
     */
    public static Context getCachedAppContext(Context baseContext) {
        Context currentAppContext = baseContext.getApplicationContext();
        int contextId = baseContext.getApplicationContext().hashCode();
        // Display ids are read only on API 34 and later, and tags only on API 30 and later; older
        // devices use 0 and null in the key.
        int displayId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                ? baseContext.getDeviceId() : 0;
        String attributionTag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? baseContext.getAttributionTag() : null;
        // For example, an application context hash of 12345 on display 0 with no tag gives the key
        // "12345-0-null".
        String cacheKey = String.format("%d-%d-%s", contextId, displayId, attributionTag);
        synchronized (lock) {
            Context cachedAppContext = null;
            Reference<Context> appContextRef = contexts.get(cacheKey);
            if (appContextRef != null) {
                cachedAppContext = appContextRef.get();
                if (cachedAppContext == null) {
                    // The weak reference may be cleared as it is no longer strongly referenced.
                    contexts.remove(cacheKey);
                }
            }

            if (cachedAppContext == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    currentAppContext =
                            currentAppContext.createDeviceContext(
                                    baseContext.getDeviceId());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String baseContextTag = baseContext.getAttributionTag();
                    String currentAppContextTag = currentAppContext.getAttributionTag();
                    // A context copy for the tag is only created when the tags don't match.
                    if (!Objects.equals(baseContextTag, currentAppContextTag)) {
                        currentAppContext = currentAppContext.createAttributionContext(
                                baseContextTag);
                    }
                }
                // Only the adjusted context is stored, so later callers with the same key get the
                // identical instance back.
                contexts.put(cacheKey, new WeakReference<>(currentAppContext));
            } else {
                currentAppContext = cachedAppContext;
            }
            return currentAppContext;
        }
    }
}
