/*
 * The app's Fuel HTTP client: the shared FuelManager that the version check and the APK download
 * build their requests from. The first call adds a request interceptor that applies the
 * `sfin.server` setting (a system property such as http://127.0.0.1:18080): when it is set, every
 * request's scheme, host and port are replaced by the server's, keeping path and query, so no
 * request reaches a named host. Without the setting requests go out unchanged.
 */
package common;

import com.github.kittinunf.fuel.core.FuelManager;
import com.github.kittinunf.fuel.core.Request;

import java.net.MalformedURLException;
import java.net.URL;

public final class FuelClient {

    private static boolean interceptorAdded;

    private FuelClient() {
    }

    /** The shared FuelManager, with the server-override interceptor added once. */
    public static synchronized FuelManager manager() {
        FuelManager manager = FuelManager.Companion.getInstance();
        if (!interceptorAdded) {
            manager.addRequestInterceptor(next -> request -> next.invoke(overrideServer(request)));
            interceptorAdded = true;
        }
        return manager;
    }

    /** Points the request at the `sfin.server` server, when that setting is present. */
    public static Request overrideServer(Request request) {
        String server = System.getProperty("sfin.server");
        if (server == null || server.trim().isEmpty()) {
            return request;
        }
        try {
            URL target = new URL(server.trim());
            URL url = request.getUrl();
            request.setUrl(new URL(target.getProtocol(), target.getHost(), target.getPort(), url.getFile()));
        } catch (MalformedURLException e) {
            throw new IllegalStateException("sfin.server is not a URL: " + server, e);
        }
        return request;
    }
}
