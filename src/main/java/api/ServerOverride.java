/*
 * Sends every request to the server named by the system property sfin.server (for example
 * http://127.0.0.1:18080) by replacing the request URL's scheme, host and port; path and query stay
 * as written. With the property unset, requests go to the hosts the code names.
 */
package api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ServerOverride implements Interceptor {
    public static final ServerOverride INSTANCE = new ServerOverride();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("sfin.server");
        HttpUrl base = server != null ? HttpUrl.parse(server) : null;
        if (base == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
