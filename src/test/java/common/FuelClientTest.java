package common;

import static org.junit.Assert.assertEquals;

import com.github.kittinunf.fuel.core.Request;

import org.junit.After;
import org.junit.Test;

/** The sfin.server setting as the Fuel client applies it: scheme, host and port replaced, path and query kept. */
public class FuelClientTest {

    @After
    public void clear() {
        System.clearProperty("sfin.server");
    }

    @Test
    public void serverSettingRewritesHostAndKeepsPathAndQuery() {
        System.setProperty("sfin.server", "http://127.0.0.1:18080");
        Request request = FuelClient.manager().get("https://auth.paygate.example/data/posmVersionCheck.data?appid=X&lang=ko", null);
        assertEquals("http://127.0.0.1:18080/data/posmVersionCheck.data?appid=X&lang=ko",
                FuelClient.overrideServer(request).getUrl().toString());
    }

    @Test
    public void withoutSettingRequestIsUnchanged() {
        Request request = FuelClient.manager().get("https://auth.paygate.example/download/a.apk", null);
        assertEquals("https://auth.paygate.example/download/a.apk", FuelClient.overrideServer(request).getUrl().toString());
    }
}
