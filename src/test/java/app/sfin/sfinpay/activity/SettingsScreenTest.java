package app.sfin.sfinpay.activity;

import static app.payment.PortalSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.payment.PortalSession;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.log.AppLog;
import app.payment.SettingFragment;
import app.sfin.sfinpay.application.App;

import auth.AuthStore;
import push.PushRegistrar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J24 (profile summary, notice badge, rows), J29 (send day log files) and J30 (logout) on the
 * settings tab against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule
    public final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @Before
    public void start() {
        PortalSession.signInKeepingTokens("shop01", "Sfin1234!");
        App.prefs.edit().putString("userType", "F").putString("userId", "shop01").putString("userName", "홍길동").commit();
    }

    private SettingFragment open() {
        SettingsHostActivity host = Robolectric.buildActivity(SettingsHostActivity.class).setup().get();
        SettingFragment fragment = host.fragment;
        idleUntil(() -> fragment.binding.tvProfileName.getText().toString().equals("에스핀 카페 강남점")
                && fragment.badgeJob != null && !fragment.badgeJob.isActive());
        return fragment;
    }

    @Test
    public void settingsShowProfileBadgeAndRowsOpenScreens() {
        SettingFragment fragment = open();
        assertEquals("에스핀 카페 강남점", fragment.binding.tvProfileName.getText().toString());
        assertEquals("M101", fragment.binding.tvProfileCode.getText().toString());
        assertEquals("가맹점", fragment.binding.tvFranchiseSection.getText().toString());
        assertEquals("에", fragment.binding.tvProfileInitial.getText().toString());
        assertEquals("v1.3", fragment.binding.tvAppVersion.getText().toString());
        // Franchise users see the payment-history row.
        assertEquals(View.VISIBLE, fragment.binding.llVanHistory.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.badgeNotice.getVisibility());
        assertTrue(Integer.parseInt(fragment.binding.badgeNotice.getText().toString()) > 0);

        fragment.binding.llNotice.performClick();
        Intent notices = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(NoticeQnaActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("notice", notices.getStringExtra("EXTRA_TYPE"));
        fragment.binding.llQna.performClick();
        assertEquals("qna", shadowOf(fragment.requireActivity()).getNextStartedActivity().getStringExtra("EXTRA_TYPE"));
        fragment.binding.llTermsPolicies.performClick();
        assertEquals(TermsPoliciesActivity.class.getName(),
                shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logRowOffersDayFilesAndUploadsChosenOnes() throws Exception {
        File dir = AppLog.logFile;
        dir.mkdirs();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
        Files.write(new File(dir, today + ".log").toPath(), "오늘 로그\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "20200101.log").toPath(), "오래된 로그\n".getBytes(StandardCharsets.UTF_8));
        SettingFragment fragment = open();

        fragment.binding.llLogUpload.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.getListView().getAdapter().getCount() >= 2);
        String first = (String) dialog.getListView().getAdapter().getItem(0);
        assertTrue(first, first.matches("\\d+월 \\d+일 \\(오늘\\) · \\d+KB"));
        int count = dialog.getListView().getAdapter().getCount();
        assertEquals("1월 1일 · 1KB", dialog.getListView().getAdapter().getItem(count - 1));
        // Only the newest file is checked; send it. (The stand-in's upload folder is shared, so
        // only files that appear now count.)
        java.util.Set<String> before = new java.util.HashSet<>();
        String[] existing = portal.get().logUploadDir().toFile().list();
        if (existing != null) {
            before.addAll(java.util.Arrays.asList(existing));
        }
        java.util.List<String> uploaded = new java.util.ArrayList<>();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> {
            String[] now = portal.get().logUploadDir().toFile().list();
            uploaded.clear();
            if (now != null) {
                for (String name : now) {
                    if (!before.contains(name)) {
                        uploaded.add(name);
                    }
                }
            }
            return !uploaded.isEmpty();
        });
        assertEquals(1, uploaded.size());
        String newest = ((app.log.DayFile) AppLog.listLogFiles().get(0)).file.getName();
        assertTrue(uploaded.get(0), uploaded.get(0).endsWith(newest));
        Intent[] popup = new Intent[1];
        idleUntil(() -> (popup[0] = shadowOf(fragment.requireActivity()).getNextStartedActivity()) != null);
        assertNotNull(popup[0]);
        assertEquals("로그 1건을 보냈습니다.", popup[0].getStringExtra("msg"));
    }

    @Test
    public void noLogFilesShowsNotice() {
        SettingFragment fragment = open();
        // No log directory: nothing to offer.
        File dir = AppLog.logFile;
        AppLog.logFile = null;
        try {
            fragment.binding.llLogUpload.performClick();
        } finally {
            AppLog.logFile = dir;
        }
        Intent popup = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals("보낼 로그가 없습니다.", popup.getStringExtra("msg"));
    }

    @Test
    public void logoutAsksRevokesAndReturnsToLogin() {
        PortalSession.storeFcmToken();
        PortalSession.await((scope, c) -> PushRegistrar.INSTANCE.registerDevice(c));
        String deviceKey = App.prefs.getString("pushDeviceKey", null);
        assertEquals("ACTIVE", portal.get().pushDevice(deviceKey)[0]);
        SettingFragment fragment = open();
        SettingsHostActivity host = (SettingsHostActivity) fragment.requireActivity();
        fragment.binding.llLogout.performClick();
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("로그아웃 하시겠습니까?", ask.getStringExtra("msg"));
        assertTrue(ask.getBooleanExtra("cancel", false));

        host.popupListener.onConfirm();
        idleUntil(host::isFinishing);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(App.prefs.getString("userId", null));
        assertNull(App.prefs.getString("userType", null));
        assertNull(AuthStore.accessToken);
        // The device was revoked at the portal first.
        assertEquals("REVOKED", portal.get().pushDevice(deviceKey)[0]);
        assertNull(App.prefs.getString("pushDeviceKey", null));
    }

    @Test
    public void nothingCheckedSendsNothing() throws Exception {
        SettingFragment fragment = open();
        java.util.List<app.log.DayFile> files = java.util.List.of(new app.log.DayFile(new File(AppLog.logFile, "20200101.log"), "20200101"));
        boolean[] checked = {true};
        // Unticking the only day leaves nothing to send: no loading, no request.
        new app.payment.MultiChoiceListener(checked).onClick(null, 0, false);
        assertEquals(false, checked[0]);
        new app.payment.ItemSelectListener(files, fragment, checked).onClick(null, DialogInterface.BUTTON_POSITIVE);
        Dialog loading = App.instance.loadingDialog;
        assertTrue(loading == null || !loading.isShowing());
    }
}
