/*
 * Drives the login and SMS-verification screens under Robolectric against a portal server that
 * starts once for the whole class and checks which screen each sign-in leads to. Every test shares
 * that one server, so each flow signs in with its own account and reads the SMS codes back from
 * the server with lastSmsCode. Before each test a stored FCM token is in place. waitFor advances
 * the main looper and real time together, and login and nextStarted build on it, so a test asserts
 * only after the network answer has been handled.
 */
package app.sfin.sfinpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.payment.PortalSession;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ui.ValidationState;
import app.sfin.sfinpay.application.App;
import auth.AuthStore;
import portal.PortalServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in through the screens and the real network code against the stand-in server: log in, SMS
 * verification, the way to the password change page; then the rules they rest on. (The page itself:
 * PasswordChangeTest; session expiry: base/SessionExpiryTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static PortalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seeded data, with no wait between SMS codes so that a resend can follow at once.
        String seed;
        // The seed is read from the test classpath, patched as text and then written out, because
        // the server is started from a file path.
        try (InputStream in = SignInTest.class.getResourceAsStream("/portal/seed.json")) {
            // The replace matches only this exact spacing; any other spelling of the key leaves
            // the cooldown as it was.
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\"smsResendCooldownSeconds\": 30", "\"smsResendCooldownSeconds\": 0");
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed);
        // The one server instance lives until stopServer, so data changed by one test, such as
        // failed-login counts, is still there in later tests.
        server = PortalSession.start(file);
    }

    /** The device already holds its FCM token, as after a first start. */
    @Before
    public void knownFcmToken() {
        // Runs before every test, so no test depends on the token being fetched.
        PortalSession.storeFcmToken();
    }

    @AfterClass
    public static void stopServer() {
        PortalSession.stop(server);
    }

    /** Lets the main looper run until the network answer has been handled. */
    private static void waitFor(BooleanSupplier done) {
        // Each round idles the looper 25 ms and then sleeps 25 ms, so 400 rounds allow about 10 s
        // of looper time and 10 s of real time before the wait fails.
        for (int i = 0; i < 400; i++) {
            // The looper's clock moves on too, for the timeouts the requests wait under.
            PortalSession.idleFor(25);
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep gives the network threads time to deliver their answers, which the
            // next idle then handles.
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes the intent from the queue and a second call would not
        // return it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static LoginActivity login(String id, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.idInput.setText(id);
        login.binding.passwordInput.setText(password);
        login.binding.loginButton.performClick();
        // The wait needs both conditions: the request flag cleared and no loading dialog showing.
        // The dialog is null until it is first shown.
        waitFor(() -> !login.loginInProgress && !(App.instance.loadingDialog != null && App.instance.loadingDialog.isShowing()));
        return login;
    }

    @Test
    public void j02SeededUserLogsInAndMainOpens() {
        Intent next = nextStarted(login("shop01", "Sfin1234!"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so any added or missing flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNotNull(AuthStore.accessToken);
        assertEquals("F", App.prefs.getString("userType", null));
    }

    @Test
    public void j03SmsCodeWrongThenResentThenVerified() {
        // With the same password as shop01, shop02 is sent to SMS verification instead of the main
        // screen.
        Intent toSms = nextStarted(login("shop02", "Sfin1234!"));
        assertEquals(SmsVerifyActivity.class.getName(), toSms.getComponent().getClassName());
        assertEquals("LOGIN", toSms.getStringExtra("purpose"));
        SmsVerifyActivity sms = Robolectric.buildActivity(SmsVerifyActivity.class, toSms).setup().get();
        String first = server.lastSmsCode("shop02");
        // The typed code is always different from the one sent: 111111 when the sent code is
        // 000000, and 000000 otherwise.
        sms.binding.codeInput.setText(first.equals("000000") ? "111111" : "000000");
        sms.binding.verifyButton.performClick();
        waitFor(() -> sms.inputState == ValidationState.ERROR);
        // The message counts this as the first of five allowed attempts.
        assertTrue(sms.binding.errorText.getText().toString().contains("(1/5회)"));

        sms.binding.resendButton.performClick();
        // After a resend the state is IDLE again and the code boxes are empty.
        waitFor(() -> sms.inputState == ValidationState.IDLE && sms.getCode().isEmpty());
        // The new code went to the same number, still named above the boxes.
        assertTrue(sms.binding.descText.getText().toString().startsWith(toSms.getStringExtra(SmsVerifyActivity.EXTRA_PHONE_NUMBER) + "\n"));
        // Reads the server's newest code for shop02, which is the resent one.
        sms.binding.codeInput.setText(server.lastSmsCode("shop02"));
        sms.binding.verifyButton.performClick();
        Intent next = nextStarted(sms);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j04ExpiredPasswordOpensTheServersChangePage() {
        Intent toPage = nextStarted(login("shop03", "Sfin1234!"));
        assertEquals(PasswordChangeWebActivity.class.getName(), toPage.getComponent().getClassName());
        // The page address starts with the test server's own base URL and carries a ticket query
        // parameter.
        assertTrue(toPage.getStringExtra("redirectUrl").startsWith(server.baseUrl() + "/password-change?ticket="));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersVerdicts() {
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        empty.binding.passwordInput.setText("Sfin1234!");
        assertFalse(empty.binding.loginButton.isEnabled());
        // attemptLogin is called directly to get past the disabled button and test its own guard
        // against an empty id.
        empty.attemptLogin();
        assertFalse(empty.loginInProgress);
        assertTrue(empty.binding.idInput.hasFocus());

        // The wrong password is answered by the server, not refused locally, so the banner text
        // comes from the server's reply.
        LoginActivity wrong = login("agent01", "nope");
        assertEquals(View.VISIBLE, wrong.binding.noticeBanner.getVisibility());
        assertEquals("아이디 또는 비밀번호가 올바르지 않습니다.", wrong.binding.noticeBanner.getText().toString());
        assertTrue(wrong.binding.idInput.hasFocus());

        LoginActivity last = null;
        // Five failed attempts for the same id on the shared server. Only the last screen is
        // checked for the lock message and the popup.
        for (int i = 0; i < 5; i++) {
            last = login("seller01", "nope");
        }
        assertEquals("5회 이상 로그인에 실패하여 계정이 잠겼습니다.", last.binding.noticeBanner.getText().toString());
        Intent popup = shadowOf(last).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("5회 이상 로그인에 실패하여 계정이 잠겼습니다.", popup.getStringExtra("msg"));
    }

    private static SmsVerifyActivity smsScreen() {
        // Only loginId is set and no phone-number extra is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsVerifyActivity.class).putExtra("loginId", "shop02");
        return Robolectric.buildActivity(SmsVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void smsCodeKeepsSixDigitsAndAShortCodeIsRefusedLocally() {
        SmsVerifyActivity sms = smsScreen();
        // Non-digits are dropped, so "12a3" becomes "123" and the third box shows its last digit.
        sms.binding.codeInput.setText("12a3");
        assertEquals("123", sms.getCode());
        assertEquals("3", sms.binding.codeBox3.getText().toString());
        sms.binding.verifyButton.performClick();
        // The check happens without waiting for the network, so the three-digit code is refused
        // before any request is sent.
        assertEquals(ValidationState.ERROR, sms.inputState);
        assertEquals("6자리를 모두 입력해주세요", sms.binding.errorText.getText().toString());
        // The next edit clears the error.
        sms.binding.codeInput.setText("1234567");
        // Input beyond six digits is cut off, so "1234567" keeps "123456".
        assertEquals("123456", sms.getCode());
        assertEquals(ValidationState.IDLE, sms.inputState);
        assertEquals(View.GONE, sms.binding.errorRow.getVisibility());
    }

    @Test
    public void smsTimerRunsOutAfterThreeMinutes() {
        SmsVerifyActivity sms = smsScreen();
        // 178 s is still within the three-minute window. Adding 3 s brings the total to 181 s,
        // past 180 s, and the state changes to EXPIRED.
        PortalSession.idleFor(178_000);
        assertEquals(ValidationState.IDLE, sms.inputState);
        PortalSession.idleFor(3_000);
        assertEquals(ValidationState.EXPIRED, sms.inputState);
        assertFalse(sms.binding.codeInput.isEnabled());
        assertEquals("인증번호 다시 받기", sms.binding.verifyButton.getText().toString());
    }
}
