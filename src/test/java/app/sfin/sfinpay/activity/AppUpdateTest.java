package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idleFor;
import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.payment.PortalSession;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.sfin.sfinpay.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start's update offer and the settings' download and install, against the stand-in server: the intro's
 * version check offers the newer version, the update screen downloads the APK and hands it to the
 * package installer; then the rules they rest on (same version goes on to login, a forced update
 * can't be dismissed, a failed download can be retried).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * The rule's server is the one the activities talk to; portal.get() returns the running one,
     * and startNew replaces it with one seeded from another file.
     */
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    /**
     * Carries the same extras the intro passes on for version 1.4 (versionCode 5), so the update
     * screen can be built directly; only force varies, and it decides whether the close button
     * shows.
     */
    private Intent updateIntent(boolean force) {
        return new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class)
                .putExtra("versionName", "1.4").putExtra("versionCode", 5)
                .putExtra("downUrl", "https://auth.paygate.example/download/sfinpay-1.4.apk")
                .putExtra("fileName", "sfinpay-1.4.apk").putExtra("updateMsg", "새 버전").putExtra("force", force);
    }

    @Test
    public void introOffersNewerVersionFromServer() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda polled, because getNextStartedActivity
        // takes it off the list and a second call would not return it again.
        idleUntil(() -> (started[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(AppUpdateActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(5, started[0].getIntExtra("versionCode", 0));
        assertEquals("1.4", started[0].getStringExtra("versionName"));
        // The expected address is built from the running server's base URL, since that server's
        // address is what the intro receives.
        assertEquals(portal.get().baseUrl() + "/download/sfinpay-1.4.apk", started[0].getStringExtra("downUrl"));
        // The default is true, so a missing force extra fails this check instead of passing it.
        assertFalse(started[0].getBooleanExtra("force", true));
        // A count of 0 means the version check succeeded on its first attempt.
        assertEquals(0, intro.retryCount);
    }

    @Test
    public void updateDownloadsApkAndHandsItToInstaller() throws Exception {
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, updateIntent(false)).setup().get();
        update.findViewById(R.id.btnUpdate).performClick();
        // The click sets busy at once, before any idling lets the download run.
        assertTrue(update.busy);
        idleUntil(() -> update.downloadedFile != null);

        File apk = update.downloadedFile;
        assertNotNull(apk);
        assertEquals("sfinpay-1.4.apk", apk.getName());
        assertEquals("STUB-APK sfinpay 1.4 (versionCode 5)\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(update.busy);
        assertEquals(update.getString(R.string.update_install), update.binding.btnUpdate.getText().toString());

        // The install request opens a content URI with a read grant, so the installer reads the
        // file through the app and not by a file path.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionGoesOnToLogin() throws Exception {
        portal.get().stop();
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Path.of("stubs/portal/seed.json")), StandardCharsets.UTF_8);
        // The replaced text must match seed.json exactly, spacing included; otherwise the copy
        // still offers version 5 and the intro opens the update screen instead of login.
        Files.write(seed, json.replace("\"versionCode\": 5", "\"versionCode\": 4").getBytes(StandardCharsets.UTF_8));
        portal.startNew(seed);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idleUntil(intro::isFinishing);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, intro.retryCount);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // The stand-in requires at least 1.4: the intro's check offers a forced update.
        portal.get().stop();
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Path.of("stubs/portal/seed.json")), StandardCharsets.UTF_8);
        // Raising the minimum to 1.4, the offered version, is what makes the offer forced.
        Files.write(seed, json.replace("\"minVersionName\": \"1.0\"", "\"minVersionName\": \"1.4\"").getBytes(StandardCharsets.UTF_8));
        portal.startNew(seed);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowActivity.IntentForResult[] offer = new ShadowActivity.IntentForResult[1];
        // The forced offer is read as a request for a result, so its intent can later be handed
        // back to the intro with receiveResult.
        idleUntil(() -> (offer[0] = shadowOf(intro).getNextStartedActivityForResult()) != null);
        assertNotNull(offer[0]);
        assertTrue(offer[0].intent.getBooleanExtra("force", false));

        // No close button; back declines the update and the app closes without reaching login.
        AppUpdateActivity forced = Robolectric.buildActivity(AppUpdateActivity.class, offer[0].intent).setup().get();
        assertEquals(View.GONE, forced.findViewById(R.id.btnClose).getVisibility());
        forced.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(forced).getResultCode());
        assertTrue(forced.isFinishing());
        // Delivers the cancel to the intro by hand, as the system would when the update screen
        // finishes; no data comes back.
        shadowOf(intro).receiveResult(offer[0].intent, shadowOf(forced).getResultCode(), null);
        // Three seconds of the main looper's clock let delayed work after the cancel run.
        idleFor(3000);
        assertTrue(intro.isFinishing());
        // The intro finished without completing loading, and every later start it made is another
        // update screen, never login.
        assertFalse(intro.loadingDone);
        for (Intent next; (next = shadowOf(intro).getNextStartedActivity()) != null; ) {
            assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());
        }

        // An optional update closes with RESULT_OK, and the intro goes on.
        AppUpdateActivity optional = Robolectric.buildActivity(AppUpdateActivity.class, updateIntent(false)).setup().get();
        optional.findViewById(R.id.btnClose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(optional).getResultCode());
        assertTrue(optional.isFinishing());
    }

    @Test
    public void failedDownloadShowsErrorAndAllowsRetry() {
        Intent missing = updateIntent(false).putExtra("downUrl", "https://auth.paygate.example/download/nothing.apk")
                .putExtra("fileName", "nothing.apk");
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, missing).setup().get();
        update.findViewById(R.id.btnUpdate).performClick();
        idleUntil(() -> !update.busy);
        assertFalse(update.busy);
        assertEquals(update.getString(R.string.update_fail_download), update.binding.tvUpdateStatus.getText().toString());
        assertTrue(update.binding.btnUpdate.isEnabled());
        assertEquals(null, update.downloadedFile);
        // A failed download leaves no file behind in the external files folder.
        assertFalse(new File(update.getExternalFilesDir(null), "EXAMPLEAPP/nothing.apk").exists());
    }

    @Test
    public void emptyDownloadAddressIsReported() {
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, updateIntent(false).putExtra("downUrl", "")).setup().get();
        update.findViewById(R.id.btnUpdate).performClick();
        // An empty address is rejected during the click itself, so busy is already false without
        // any idling.
        assertFalse(update.busy);
        assertEquals(update.getString(R.string.update_fail_no_url), update.binding.tvUpdateStatus.getText().toString());
    }
}
