/*
 * Wraps Handler.createAsync, giving a Handler whose messages are asynchronous.
 */
package d3;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerUtils {
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
