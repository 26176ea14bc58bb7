/*
 * Each test reaches the settings tab through open(...), which signs in through PortalSession and
 * builds MainActivity. It chooses the route to the tab by whether the bottom bar has a settings
 * item, and waits until the profile is loaded and the badge request has ended. Screens the tab
 * starts are read as intents from the Robolectric shadow. Popups are built from those intents,
 * answered, and their results are handed back with receiveResult. Some tests change the server
 * seed, the log directory or a system property to reach failure branches, and every test is logged
 * out afterwards.
 */
package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idle;
import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.log.AppLog;
import app.log.DayFile;
import app.payment.PortalSession;
import app.payment.SettingFragment;
import app.sfin.common.network.dto.LoginData;
import app.sfin.common.network.dto.SettingsBadgesData;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.application.App;

import api.ApiSuccess;
import api.PortalApi;
import auth.AuthStore;
import push.PushRegistrar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import push.PushRegistrar;

/**
 * The settings tab of the main screen against the stand-in, opened as the user opens it (a
 * franchise user through the top-bar icon of the franchise tab, others through the bottom bar):
 * the screen (profile summary, notice badge, rows, the version label's long press), the badge after a notice is read and after all are marked read, the version
 * check, sending day log files and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * The rule holds the portal server. portal.get() reaches it for its base URL, upload folder,
     * push devices and sessions, and startNew starts another from a different seed.
     */
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    /**
     * Kept so tests can pause, stop, restart and resume the main screen around the screens it
     * starts.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The login result, kept for its session id, which the logout test checks on the server.
     */
    private LoginData session;

    @After
    public void dropSession() {
        // Runs after every test, passed or failed, so no sign-in carries into the next one.
        PortalSession.logOut();
    }

    /** Signs the user in as the login screen does and opens the main screen's settings tab. */
    private SettingFragment open(String loginId, String password) {
        // The login must come before buildActivity, because the main screen's menu checked below
        // depends on the user type. The notification permission is granted beforehand as well.
        session = PortalSession.logIn(loginId, password);
        // Notifications already allowed: the main screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        idle();
        // If the bottom bar has a settings item, the tab is selected directly. Otherwise the
        // franchise tab is opened first, and its fh_setting view is clicked after idle, once that
        // tab's views exist.
        if (main.bottomNav.getMenu().findItem(R.id.nav_setting) != null) {
            main.bottomNav.setSelectedItemId(R.id.nav_setting);
        } else {
            main.bottomNav.setSelectedItemId(R.id.nav_franchise);
            idle();
            main.findViewById(R.id.fh_setting).performClick();
        }
        idle();
        // The tab is found by its fragment tag, and assertNotNull fails at once if neither route
        // added it.
        SettingFragment fragment = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("setting");
        assertNotNull(fragment);
        // The layout's placeholder name stays until the profile has come.
        String placeholder = main.getString(R.string.fragment_setting_tv_profile_name);
        // Waits until the profile name has left the layout placeholder and the badge job has
        // started and ended, so every caller sees the loaded profile and badge.
        idleUntil(() -> !fragment.binding.tvProfileName.getText().toString().equals(placeholder)
                && fragment.badgeJob != null && !fragment.badgeJob.isActive());
        return fragment;
    }

    private MainActivity main() {
        return controller.get();
    }

    /** The next screen the main screen started, once it has been started. */
    private Intent nextStarted() {
        // A one-slot array lets the lambda store the intent it polled, since a lambda can only
        // capture effectively final locals. Each poll takes the next started intent off the
        // shadow's queue, so one call consumes one started screen.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(main()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Answers the popup the main screen opened (confirm or cancel) and hands its result back. */
    private Intent answerPopup(boolean confirm) {
        // startActivityForResult records the start in both shadow queues. Reading each queue, with
        // the plain one checked as PopupActivity, keeps them in step for later nextStarted calls.
        ShadowActivity.IntentForResult ask = shadowOf(main()).getNextStartedActivityForResult();
        assertNotNull(ask);
        assertEquals(PopupActivity.class.getName(), shadowOf(main()).getNextStartedActivity().getComponent().getClassName());
        // The popup is built from the request, answered by a click, and its result code and intent
        // are passed back through receiveResult, which runs the main screen's result handling.
        // idle then lets any follow-up run.
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, ask.intent).setup().get();
        popup.findViewById(confirm ? R.id.btnConfirm : R.id.btnCancel).performClick();
        shadowOf(main()).receiveResult(ask.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        idle();
        // The request is returned so callers can check the msg and other extras the popup was
        // opened with.
        return ask.intent;
    }

    private Set<String> uploadedFiles() {
        // File.list() returns null for a missing or unreadable folder, and that case counts as an
        // empty set.
        String[] names = portal.get().logUploadDir().toFile().list();
        return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void settingsShowProfileBadgeAndRowsOpenScreens() {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        // The fragment found by open(...) must also be the tab PortalSession sees as shown.
        assertSame(fragment, PortalSession.shownTab(main()));
        assertEquals("에스핀 카페 강남점", fragment.binding.tvProfileName.getText().toString());
        assertEquals("M101", fragment.binding.tvProfileCode.getText().toString());
        assertEquals("가맹점", fragment.binding.tvFranchiseSection.getText().toString());
        // The initial is the first character of the profile name.
        assertEquals("에", fragment.binding.tvProfileInitial.getText().toString());
        assertEquals("v1.3", fragment.binding.tvAppVersion.getText().toString());
        // Franchise users see the payment-history row.
        assertEquals(View.VISIBLE, fragment.binding.llVanHistory.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.badgeNotice.getVisibility());
        // Only a positive count is checked, not a fixed number.
        assertTrue(Integer.parseInt(fragment.binding.badgeNotice.getText().toString()) > 0);

        // Each row click starts its screen at once, so getNextStartedActivity reads it without
        // waiting. The notice row and the Q&A row open the same screen and are told apart by
        // EXTRA_TYPE.
        fragment.binding.llNotice.performClick();
        Intent notices = shadowOf(main()).getNextStartedActivity();
        assertEquals(NoticeQnaActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("notice", notices.getStringExtra("EXTRA_TYPE"));
        fragment.binding.llQna.performClick();
        assertEquals("qna", shadowOf(main()).getNextStartedActivity().getStringExtra("EXTRA_TYPE"));
        fragment.binding.llTermsPolicies.performClick();
        assertEquals(TermsPoliciesActivity.class.getName(), shadowOf(main()).getNextStartedActivity().getComponent().getClassName());
        fragment.binding.llFranchiseMange.performClick();
        assertEquals(MerchantInfoActivity.class.getName(), shadowOf(main()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOnVersionCopiesThePushToken() {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        // commit() writes the token synchronously, before the long press reads it.
        App.prefs.edit().putString("fcmToken", "fcm-device-1").commit();
        fragment.binding.tvAppVersion.performLongClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) main().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("fcm-device-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("FCM 토큰을 복사했습니다", ShadowToast.getTextOfLatestToast());

        // No token from the push service yet: nothing copied, the user is told.
        App.prefs.edit().remove("fcmToken").commit();
        // The clipboard is seeded first, so an unchanged clip proves that nothing was copied when
        // the token was missing.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "before"));
        fragment.binding.tvAppVersion.performLongClick();
        idle();
        assertEquals("before", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("FCM 토큰을 받지 못했습니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agencyUserSeesAgencyProfileWithoutPaymentHistory() {
        SettingFragment fragment = open("agent01", "Agent1234!");
        // An agency user reaches settings through the bottom bar, so the settings item is the
        // selected one.
        assertEquals(R.id.nav_setting, main().bottomNav.getSelectedItemId());
        assertEquals("에스핀 강남대리점", fragment.binding.tvProfileName.getText().toString());
        assertEquals("AG010", fragment.binding.tvProfileCode.getText().toString());
        assertEquals("영업대행사", fragment.binding.tvFranchiseSection.getText().toString());
        assertEquals("영업대행사 정보", fragment.binding.tvFranchiseMenuLabel.getText().toString());
        assertEquals(View.GONE, fragment.binding.llVanHistory.getVisibility());
        assertEquals(View.GONE, fragment.binding.dividerVanHistory.getVisibility());
    }

    @Test
    public void markingAllNoticesReadKeepsTheBadgeDown() {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        assertEquals(View.VISIBLE, fragment.binding.badgeNotice.getVisibility());

        fragment.binding.llNotice.performClick();
        Intent intent = nextStarted();
        // The main screen is paused and stopped as when another screen covers it. The badge is
        // expected to change only after restart and resume bring it back.
        controller.pause().stop();
        ActivityController<NoticeQnaActivity> notices = Robolectric.buildActivity(NoticeQnaActivity.class, intent).setup();
        NoticeQnaActivity list = notices.get();
        idleUntil(() -> list.adapter.getItemCount() > 0);
        // The header action marks every notice read, and the server is then polled until it counts
        // none unread.
        list.findViewById(R.id.tv_header_action).performClick();
        // The stand-in has the read: it counts no unread notice any more.
        idleUntil(() -> unreadNoticesAtServer() == 0);
        assertEquals(0, unreadNoticesAtServer());
        list.findViewById(R.id.iv_back).performClick();
        // The notice screen is torn down before the main screen comes back, as leaving it by back
        // would do.
        notices.pause().stop().destroy();

        controller.restart().resume();
        idleUntil(() -> fragment.binding.badgeNotice.getVisibility() == View.GONE);
        assertEquals(View.GONE, fragment.binding.badgeNotice.getVisibility());
    }

    private static int unreadNoticesAtServer() {
        // Reads the unread-notice count straight from the server, independent of what the tab
        // shows. A result that is not ApiSuccess fails at the cast.
        Object r = PortalSession.await((s, cont) -> PortalApi.INSTANCE.getSettingsBadges(cont));
        return ((SettingsBadgesData) ((ApiSuccess<?>) r).value).getNotices();
    }

    @Test
    public void readingANoticeLowersTheBadge() {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        int badge = Integer.parseInt(fragment.binding.badgeNotice.getText().toString());

        fragment.binding.llNotice.performClick();
        Intent intent = nextStarted();
        controller.pause().stop();
        ActivityController<NoticeQnaActivity> notices = Robolectric.buildActivity(NoticeQnaActivity.class, intent).setup();
        NoticeQnaActivity list = notices.get();
        idleUntil(() -> list.adapter.getItemCount() > 1);
        // A RecyclerView creates its child views only once measured and laid out; the 1000 by 4000
        // box is large enough for the first rows to exist. Child 0 is the pinned notice and child
        // 1 the first ordinary one.
        list.binding.recyclerView.measure(0, 0);
        list.binding.recyclerView.layout(0, 0, 1000, 4000);
        // The newest notice after the pinned one: opening it loads its body and marks it read.
        list.binding.recyclerView.getChildAt(1).performClick();
        // Waits until no row is loading a body, so the opening request has returned before the
        // screen is left.
        idleUntil(() -> list.adapter.loadingPositions.isEmpty());
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
        notices.pause().stop().destroy();

        controller.restart().resume();
        // Reading one notice lowers the count by exactly one, for example from 3 to 2.
        idleUntil(() -> fragment.binding.badgeNotice.getText().toString().equals(String.valueOf(badge - 1)));
        assertEquals(String.valueOf(badge - 1), fragment.binding.badgeNotice.getText().toString());
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        fragment.binding.llAppInfo.performClick();
        // isLoading is set as soon as the check starts. A second tap while it is set starts
        // nothing more, so exactly one update screen is started, which the final null check
        // proves.
        assertTrue(fragment.isLoading);
        // A second tap while the check runs sends nothing more.
        fragment.binding.llAppInfo.performClick();
        Intent update = nextStarted();
        assertFalse(fragment.isLoading);
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The values come from the server's version data: name 1.4, code 5, and a download URL
        // under the server's base URL with its file name. The force extra is read with a default
        // of true, so a missing extra would fail the check.
        assertEquals("1.4", update.getStringExtra("versionName"));
        assertEquals(5, update.getIntExtra("versionCode", 0));
        assertEquals(portal.get().baseUrl() + "/download/sfinpay-1.4.apk", update.getStringExtra("downUrl"));
        assertEquals("sfinpay-1.4.apk", update.getStringExtra("fileName"));
        assertFalse(update.getBooleanExtra("force", true));
        // The version label now offers the newer version.
        assertEquals("v1.4 업데이트", fragment.binding.tvAppVersion.getText().toString());
        idle();
        assertNull(shadowOf(main()).getNextStartedActivity());
    }

    @Test
    public void versionCheckUpToDateOrFailedSaysSo() throws Exception {
        // The rule's server is stopped, and a new one starts from a copy of the seed with
        // versionCode 4, so the check reports the current v1.3 as the latest.
        portal.get().stop();
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Path.of("stubs/portal/seed.json")), StandardCharsets.UTF_8);
        // The replace needs the exact text "versionCode": 5 with one space after the colon;
        // otherwise the copy is unchanged and the later assertions fail.
        Files.write(seed, json.replace("\"versionCode\": 5", "\"versionCode\": 4").getBytes(StandardCharsets.UTF_8));
        portal.startNew(seed);
        SettingFragment fragment = open("shop01", "Sfin1234!");

        fragment.binding.llAppInfo.performClick();
        idleUntil(() -> !fragment.isLoading);
        assertEquals("최신 v1.3", fragment.binding.tvAppVersion.getText().toString());
        // answerPopup returns the request, whose msg extra holds the text the popup was asked to
        // show.
        assertEquals("현재 최신 버전(v1.3)을 사용 중입니다.", answerPopup(true).getStringExtra("msg"));

        // No answer from the version server: a notice to try again later.
        System.setProperty("sfin.server", "http://127.0.0.1:1");
        // With sfin.server set to port 1 on the loopback address, the check gets no answer and
        // ends with the retry-later message.
        fragment.binding.llAppInfo.performClick();
        idleUntil(() -> !fragment.isLoading);
        assertEquals("버전 정보를 확인하지 못했습니다.\n잠시 후 다시 시도해 주세요.", answerPopup(true).getStringExtra("msg"));
    }

    @Test
    public void logRowOffersDayFilesAndUploadsChosenOnes() throws Exception {
        // AppLog.logFile serves as the directory of day files named yyyyMMdd.log. Today's file
        // plus a file from an old day give the dialog at least two entries.
        File dir = AppLog.logFile;
        dir.mkdirs();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
        Files.write(new File(dir, today + ".log").toPath(), "오늘 로그\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "20200101.log").toPath(), "오래된 로그\n".getBytes(StandardCharsets.UTF_8));
        SettingFragment fragment = open("shop01", "Sfin1234!");

        fragment.binding.llLogUpload.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        int count = dialog.getListView().getAdapter().getCount();
        assertTrue(count >= 2);
        String first = (String) dialog.getListView().getAdapter().getItem(0);
        // The first entry is today's, marked as such with its size in KB. The last is the old
        // file, and although it holds only a few bytes it shows 1KB.
        assertTrue(first, first.matches("\\d+월 \\d+일 \\(오늘\\) · \\d+KB"));
        assertEquals("1월 1일 · 1KB", dialog.getListView().getAdapter().getItem(count - 1));
        // Only the newest file is checked; send it. (The stand-in's upload folder is shared, so
        // only files that appear now count.)
        Set<String> before = uploadedFiles();
        // Names already in the upload folder were recorded first; only names not seen before count
        // as this test's upload.
        List<String> uploaded = new ArrayList<>();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> {
            // The list is cleared on each poll, so entries from an earlier poll never linger.
            uploaded.clear();
            for (String name : uploadedFiles()) {
                if (!before.contains(name)) {
                    uploaded.add(name);
                }
            }
            return !uploaded.isEmpty();
        });
        assertEquals(1, uploaded.size());
        String newest = ((DayFile) AppLog.listLogFiles().get(0)).file.getName();
        // The uploaded name ends with the newest day file's name, and whatever precedes it is not
        // checked.
        assertTrue(uploaded.get(0), uploaded.get(0).endsWith(newest));
        // Success is reported by a popup started afterwards, with the count in its message.
        assertEquals("로그 1건을 보냈습니다.", nextStarted().getStringExtra("msg"));
    }

    @Test
    public void noFilesOrNoneChosenSendsNothing() throws Exception {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        // No log directory: nothing to offer.
        File dir = AppLog.logFile;
        // Setting logFile to null makes the row find no directory. The finally block restores it
        // even if the click throws, so the later steps keep the directory.
        AppLog.logFile = null;
        try {
            fragment.binding.llLogUpload.performClick();
        } finally {
            AppLog.logFile = dir;
        }
        assertEquals("보낼 로그가 없습니다.", answerPopup(true).getStringExtra("msg"));

        // A day file, unticked before sending: no loading, no request, no popup.
        dir.mkdirs();
        Files.write(new File(dir, "20200101.log").toPath(), "로그\n".getBytes(StandardCharsets.UTF_8));
        fragment.binding.llLogUpload.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView days = dialog.getListView();
        // The single file starts checked, and clicking its item unticks it, so the upload finds
        // nothing chosen.
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        assertFalse(days.isItemChecked(0));
        Set<String> before = uploadedFiles();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test idles a full second so that any upload or popup would have appeared, then
        // checks that no loading dialog is showing, nothing new was uploaded and no screen was
        // started.
        PortalSession.idleFor(1000);
        Dialog loading = App.instance.loadingDialog;
        assertTrue(loading == null || !loading.isShowing());
        assertEquals(before, uploadedFiles());
        assertNull(shadowOf(main()).getNextStartedActivity());
    }

    @Test
    public void logoutAsksRevokesDeviceLogsOutAndReturnsToLogin() {
        SettingFragment fragment = open("shop01", "Sfin1234!");
        // The login screen registers the device for push; its key is what logout revokes.
        PortalSession.await((scope, cont) -> PushRegistrar.INSTANCE.registerDevice(cont));
        // Registering the device stores pushDeviceKey in prefs, and the server lists that key as
        // ACTIVE.
        String deviceKey = App.prefs.getString("pushDeviceKey", null);
        assertEquals("ACTIVE", portal.get().pushDevice(deviceKey)[0]);

        fragment.binding.llLogout.performClick();
        // The logout question comes with a cancel button. Cancelling it leaves the main screen
        // running and the session open on the server.
        Intent ask = answerPopup(false);
        assertEquals("로그아웃 하시겠습니까?", ask.getStringExtra("msg"));
        assertTrue(ask.getBooleanExtra("cancel", false));
        // Cancelled: still signed in.
        assertFalse(main().isFinishing());
        assertTrue(portal.get().sessionOpen(session.getSessionId()));

        fragment.binding.llLogout.performClick();
        answerPopup(true);
        // Confirming starts logout, and the main screen finishing marks it done.
        idleUntil(main()::isFinishing);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with both NEW_TASK and CLEAR_TASK and no other flags, so no
        // earlier screen stays behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // After logout the device is revoked and the session closed on the server, and the push
        // key, user fields, access token and stored refresh token are all cleared.
        assertEquals("REVOKED", portal.get().pushDevice(deviceKey)[0]);
        assertFalse(portal.get().sessionOpen(session.getSessionId()));
        assertNull(App.prefs.getString("pushDeviceKey", null));
        assertNull(App.prefs.getString("userId", null));
        assertNull(App.prefs.getString("userType", null));
        assertNull(AuthStore.accessToken);
        assertNull(AuthStore.getSecurePrefs().getString("refreshToken", null));
    }
}
