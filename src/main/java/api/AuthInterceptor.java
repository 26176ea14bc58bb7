/*
 * Adds headers to each outgoing request. When AuthStore.token is set, it adds Authorization with
 * the value "Bearer " plus the token. When securePrefs holds a sessionId, it adds that value as
 * X-Session-Id. The built request is then passed to interceptorChain.b, and its result is
 * returned.
 */
package api;

import android.content.SharedPreferences;

import auth.AuthStore;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain interceptorChain) throws IOException {
        Request.Builder requestBuilder = interceptorChain.request().newBuilder();
        String token = AuthStore.accessToken;
        if (token != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Bearer ");
            stringBuilder.append(token);
            requestBuilder.header("Authorization", stringBuilder.toString());
        }
        SharedPreferences securePrefs = AuthStore.getSecurePrefs();
        // A null securePrefs ends the call with an exception, so AuthStore.securePrefs must be set
        // before any request passes through here.
        if (securePrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("securePrefs");
            throw null;
        }
        String str = "sessionId";
        String string = securePrefs.getString(str, null);
        if (string != null) {
            requestBuilder.header("X-Session-Id", string);
        }
        return interceptorChain.proceed(requestBuilder.build());
    }
}
