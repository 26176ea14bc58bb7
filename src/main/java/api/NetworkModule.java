/*
 * Holds network settings in static fields. jsonConfig is built once when the class loads, and
 * getApiClient and getOkHttpClient return the values held by two kc.j instances, cast to de.t_2.
 * ClientBuilderStaticInit returns a new de.s_2 on each call, with v, w and x set from
 * ee.b_2.b(15L) and LoggingInterceptor appended to c.
 * ServerOverride is added before LoggingInterceptor.
 */
package api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.sql.SqlTypesSupport;
import okhttp3.OkHttpClient;
import app.log.LoggingInterceptor;

public abstract class NetworkModule {
    public static final Gson jsonConfig;
    public static final Lazy lazyOkHttpClient;
    public static final Lazy lazyApiClient;

    public static final OkHttpClient getApiClient() {
        return (OkHttpClient) lazyApiClient.getValue();
    }

    public static final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) lazyOkHttpClient.getValue();
    }

    public static final OkHttpClient.Builder ClientBuilderStaticInit() {
        // Each call builds a separate builder, so changes one caller makes never reach the next.
        OkHttpClient.Builder ClientBuilderStaticInit = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // 15-second timeouts
        ClientBuilderStaticInit.connectTimeout(15L, timeUnit);
        ClientBuilderStaticInit.readTimeout(15L, timeUnit);
        ClientBuilderStaticInit.writeTimeout(15L, timeUnit);
        ClientBuilderStaticInit.addInterceptor(ServerOverride.INSTANCE);
        ClientBuilderStaticInit.addInterceptor(LoggingInterceptor.INSTANCE);
        return ClientBuilderStaticInit;
    }

    static {
        Excluder policy = Excluder.DEFAULT;
        HashMap hashMap = new HashMap<>();
        ArrayList arrayList = new ArrayList<>();
        ArrayList otherList = new ArrayList<>();
        // Both lists are still empty when their sizes are read, so combined always ends up empty;
        // the sum only sets the initial capacity.
        int listSize = arrayList.size();
        int size = otherList.size() + listSize + 3;
        // first list in reverse order, followed by the second list in reverse order
        ArrayList combined = new ArrayList<>(size);
        combined.addAll(arrayList);
        Collections.reverse(combined);
        ArrayList arrayList2 = new ArrayList<>(otherList);
        Collections.reverse(arrayList2);
        combined.addAll(arrayList2);
        boolean flag = SqlTypesSupport.SUPPORTS_SQL_TYPES;
        // jsonConfig is assigned before either kc.j instance is created.
        jsonConfig = new Gson();
        // The plain client: timeouts, server override and logging only.
        lazyOkHttpClient = LazyKt.lazy(() -> ClientBuilderStaticInit().build());
        // The API client also adds the session headers and answers a 401 through TokenAuthenticator.
        lazyApiClient = LazyKt.lazy(() -> ClientBuilderStaticInit()
                .addInterceptor(AuthInterceptor.INSTANCE)
                .authenticator(TokenAuthenticator.INSTANCE)
                .build());
    }
}
