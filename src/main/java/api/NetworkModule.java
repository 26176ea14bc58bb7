/*
 * Holds network settings in static fields. jsonConfig is built once when the class loads, and
 * getApiClient and getOkHttpClient return the values held by two kc.j instances, cast to de.t_2.
 * ClientBuilderStaticInit returns a new de.s_2 on each call, with v, w and x set from
 * ee.b_2.b(15L) and LoggingInterceptor appended to c.
 */
package api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import lambdas.Initializer;
import app.log.LoggingInterceptor;

public abstract class NetworkModule {
    public static final na.k_2 jsonConfig;
    public static final kc.j lazyOkHttpClient;
    public static final kc.j lazyApiClient;

    public static final de.t_2 getApiClient() {
        return (de.t_2) lazyApiClient.getValue();
    }

    public static final de.t_2 getOkHttpClient() {
        return (de.t_2) lazyOkHttpClient.getValue();
    }

    public static final de.s_2 ClientBuilderStaticInit() {
        // Each call builds a separate builder, so changes one caller makes never reach the next.
        de.s_2 ClientBuilderStaticInit = new de.s_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // 15-second timeouts
        zc.i.e(timeUnit, "unit");
        ClientBuilderStaticInit.v = ee.b_2.b(15L);
        zc.i.e(timeUnit, "unit");
        ClientBuilderStaticInit.w = ee.b_2.b(15L);
        zc.i.e(timeUnit, "unit");
        ClientBuilderStaticInit.x = ee.b_2.b(15L);
        ClientBuilderStaticInit.c.add(LoggingInterceptor.INSTANCE);
        return ClientBuilderStaticInit;
    }

    static {
        pa.f_2 policy = pa.f_2.Y;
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
        boolean flag = ta.b_2.a;
        // jsonConfig is assigned before either kc.j instance is created.
        jsonConfig = new na.k_2(policy, hashMap, combined);
        Initializer okHttpInitializer = new Initializer(9);
        lazyOkHttpClient = new kc.j(okHttpInitializer);
        Initializer apiInitializer = new Initializer(10);
        lazyApiClient = new kc.j(apiInitializer);
    }
}
