package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.sfin.sfinpay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher leads to the intro, and a failing version check, after its retries, still ends
 * at the login screen; then the popup results it rests on. (The update offer: AppUpdateTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** The version check goes out for real (Fuel); a closed local port makes every attempt fail. */
    @Before
    public void pointAtClosedPort() {
        System.setProperty("sfin.server", "http://127.0.0.1:1");
    }

    @After
    public void clearServer() {
        System.clearProperty("sfin.server");
    }


    @Test
    public void launcherOpensIntroAndFailedVersionCheckProceedsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toIntro = shadowOf(splash).getNextStartedActivity();
        assertNotNull(toIntro);
        assertEquals(IntroActivity.class.getName(), toIntro.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, toIntro).setup();
        IntroActivity intro = controller.get();
        // Three retries one second apart, then login after the fade and the minimum display time.
        idleUntil(() -> intro.isFinishing());
        assertEquals(3, intro.retryCount);
        assertTrue(intro.loadingDone);
        Intent toLogin = shadowOf(intro).getNextStartedActivity();
        assertNotNull(toLogin);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void popupConfirmReturnsOkAndCancelReturnsCanceled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("title", "알림").putExtra("msg", "확인하시겠습니까?").putExtra("confirm", true).putExtra("cancel", true);
        PopupActivity confirmed = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        confirmed.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirmed).getResultCode());
        assertTrue(confirmed.isFinishing());

        PopupActivity canceled = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        canceled.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).getResultCode());
        assertTrue(canceled.isFinishing());
    }
}
