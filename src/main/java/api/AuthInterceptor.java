/*
 * Adds headers to each outgoing request. When AuthStore.token is set, it adds Authorization with
 * the value "Bearer " plus the token. When securePrefs holds a sessionId, it adds that value as
 * X-Session-Id. The built request is then passed to interceptorChain.b, and its result is
 * returned.
 */
package api;

import auth.AuthStore;

public final class AuthInterceptor implements de.o_2 {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final de.z_2 a(ie.f_2 interceptorChain) {
        a0.f4_2 requestBuilder = interceptorChain.e.a();
        String token = AuthStore.token;
        if (token != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Bearer ");
            stringBuilder.append(token);
            requestBuilder.h("Authorization", stringBuilder.toString());
        }
        h3.b_2 securePrefs = AuthStore.securePrefs;
        // A null securePrefs ends the call with an exception, so AuthStore.securePrefs must be set
        // before any request passes through here.
        if (securePrefs == null) {
            zc.i.j("securePrefs");
            throw null;
        }
        String str = "sessionId";
        String string = securePrefs.getString(str, null);
        if (string != null) {
            requestBuilder.h("X-Session-Id", string);
        }
        return interceptorChain.b(requestBuilder.b());
    }
}
