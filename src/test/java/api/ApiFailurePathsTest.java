/*
 * Runs a local HTTP server whose single handler answers every path with the status and body the
 * test last assigned, and records the requested path. The server's address goes into the
 * sfin.server property once its port is known. Each test sets status and body, makes one call, and
 * checks the Failure it returns. The server is started before each test and stopped after it; one
 * test also stops it midway to get a call with no response.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/*
 * The failure paths of ApiRequestCoroutine (through AuthRepository.sendSms on the plain client) and
 * ApiEnvelopeCall, against a local server that sfin.server points the named hosts at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFailurePathsTest {
    /**
     * Only the members of a problem object, with no braces, so a test can splice it into a
     * success:false envelope or wrap it in braces on its own.
     */
    private static final String PROBLEM = "\"title\":\"잠시 후\",\"status\":429,\"detail\":\"잠시 후 다시 시도\",\"errorCode\":\"AUTH_SMS_COOLDOWN\"";

    private HttpServer server;
    private int status;
    /**
     * Read by the handler when a request arrives, so it must be assigned before each call;
     * getBytes on a null body would throw inside the handler.
     */
    private String body;
    private String lastPath;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when sfin.server is set; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // For an empty body the length is 0, which HttpServer treats as chunked with no
            // chunks, so the client still gets an empty body after the headers.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Set only after start, so the URL carries the port actually bound.
        System.setProperty("sfin.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so a later test in the same process does not reach this stopped port.
        System.clearProperty("sfin.server");
    }

    private static Failure sendSms() throws Exception {
        // runBlocking runs the suspending sendSms on the test thread; the lambda hands its
        // continuation straight to sendSms. The cast below turns any non-Failure result into a
        // ClassCastException, which fails the test.
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AuthRepository.INSTANCE.sendSms("user1", "LOGIN", cont));
        return (Failure) result;
    }

    @Test
    public void requestCoroutineFailures() throws Exception {
        // 2xx with success:false: Failure with that status and the problem parsed from the body.
        status = 200;
        body = "{\"success\":false,\"data\":null," + PROBLEM + "}";
        Failure failure = sendSms();
        assertEquals("/api/v1/public/auth/app/sms/send", lastPath);
        assertEquals(200, failure.httpStatus);
        assertEquals("AUTH_SMS_COOLDOWN", failure.problem.getErrorCode());

        // non-2xx: Failure with the status and problem.
        status = 429;
        body = "{" + PROBLEM + "}";
        failure = sendSms();
        assertEquals(429, failure.httpStatus);
        assertEquals("잠시 후 다시 시도", failure.problem.getDetail());

        // No response at all: Failure(-1) carrying the exception.
        server.stop(0);
        failure = sendSms();
        assertTrue(failure.isNetworkFailure());
        assertNull(failure.problem);
        assertNotNull(failure.throwable);
    }

    @Test
    public void envelopeCallFailures() {
        Request request = new Request.Builder().url("https://shop.portal.example/api/v1/portal/notices/search").build();
        status = 200;
        body = "{\"success\":false," + PROBLEM + "}";
        // Calling invokeSuspend with Unit runs the call's body on the test thread; the cast
        // expects a finished result, not a suspension.
        Failure failure = (Failure) new ApiEnvelopeCall(NetworkModule.getOkHttpClient(), request, null, 2).invokeSuspend(Unit.INSTANCE);
        assertEquals(200, failure.httpStatus);
        assertEquals("AUTH_SMS_COOLDOWN", failure.problem.getErrorCode());

        status = 404;
        // An empty 404 body leaves problem null while httpStatus still holds 404.
        body = "";
        failure = (Failure) new ApiEnvelopeCall(NetworkModule.getOkHttpClient(), request, null, 2).invokeSuspend(Unit.INSTANCE);
        assertEquals(404, failure.httpStatus);
        assertNull(failure.problem);
    }
}
