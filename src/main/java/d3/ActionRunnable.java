/*
 * Packs a kind code, a target, an int and a payload into one Runnable so three unrelated deferred
 * actions can be posted through the same type. run() switches on kind and casts target and payload
 * to whatever that branch expects. Kind 0 forwards arg and payload to the ResultCallback held by
 * an ObjectEncoder. Kind 1 applies a version-check result to the settings screen of a
 * MainActivity. Any other kind, as built by the second constructor, hands a value derived from the
 * payload, plus arg, to a p_2.
 */
package d3;

import android.content.Intent;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.AppUpdateActivity;
import app.sfin.sfinpay.activity.MainActivity;

import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.camera2.impl.TagsKt;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.TagBundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.profileinstaller.ProfileInstaller;

import logging.AppLogger;
import app.sfin.sfinpay.databinding.FragmentSettingBinding;

import common.AppVersionInfo;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.payment.SettingFragment;

import base.BaseDialogActivity;

import util.VersionParser;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); 0 and 1 are handled explicitly and every other value takes the
     * default branch, which expects target to be a p_2 and payload an f1_2.
     */
    public final int kind;
    public final Object target;
    public final int arg;
    public final Object payload;

    public ActionRunnable(int kind, int arg, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int arg = this.arg;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ProfileInstaller.DiagnosticsCallback) target).onResultReceived(arg, payload);
                return;
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                String str = (String) payload;
                int i = MainActivity.INITIAL_INDEX;
                // The task can run after the activity has begun closing, so the result is dropped
                // instead of touching fragments of a dying activity.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                // The settings fragment is found by the tag that navIdToTag maps to the settings
                // nav id; if it is absent or of another type, the result is discarded by the final
                // return.
                Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag((String) ((Map) mainActivity.getNavIdToTag()).get(R.id.nav_setting));
                SettingFragment settingFragment = fragment instanceof SettingFragment ? (SettingFragment) fragment : null;
                if (settingFragment != null) {
                    Intrinsics.checkNotNullParameter(str, "str");
                    // The loading flag is cleared before any of the early returns below, so even a
                    // dropped result ends the pending check.
                    settingFragment.isLoading = false;
                    FragmentActivity hostActivity = settingFragment.getActivity();
                    BaseDialogActivity baseDialogActivity = hostActivity instanceof BaseDialogActivity ? (BaseDialogActivity) hostActivity : null;
                    if (baseDialogActivity == null) {
                        return;
                    }
                    // binding is null once the fragment's view is gone; returning here keeps the
                    // non-null asserts further down from throwing.
                    if (settingFragment.binding == null) {
                        return;
                    }
                    if (baseDialogActivity.isFinishing() || baseDialogActivity.isDestroyed()) {
                        return;
                    }
                    // The spinner is hidden for both outcomes, before branching on the result
                    // code.
                    BaseDialogActivity.hideLoading();
                    // Only arg 1 counts as success; any other code logs that code with the raw
                    // payload and shows a retry notice without parsing.
                    if (arg != 1) {
                        AppLogger.INSTANCE.log("[Setting] 버전체크 실패(" + arg + "): " + str);
                        String string = settingFragment.getString(R.string.notice);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        baseDialogActivity.showPopup("버전 정보를 확인하지 못했습니다.\n잠시 후 다시 시도해 주세요.", string, true, false, null);
                        return;
                    }
                    AppVersionInfo appVersionInfo = VersionParser.parse(str);
                    // A payload that parses to null skips the update check and is handled like
                    // being up to date.
                    if (appVersionInfo != null) {
                        int serverVersionCode = appVersionInfo.versionCode;
                        String serverVersionName = appVersionInfo.versionName;
                        int currentVersionCode = settingFragment.getVersionCode();
                        // An update is offered only when useYn is "Y" (any case) and the server
                        // versionCode is strictly greater than the installed one; e.g. server 14
                        // vs installed 13 opens the update screen, while 13 vs 13 falls through to
                        // the up-to-date path.
                        if (appVersionInfo.useYn.equalsIgnoreCase("Y") && serverVersionCode > currentVersionCode) {
                            FragmentSettingBinding badgeView = settingFragment.binding;
                            Intrinsics.checkNotNull(badgeView);
                            badgeView.tvAppVersion.setText("v" + serverVersionName + " 업데이트");
                            String str3 = appVersionInfo.downUrl;
                            String registeredFileName = appVersionInfo.fileName;
                            String serverUpdateMsg = appVersionInfo.updateMsg;
                            boolean z = appVersionInfo.forceUpdate;
                            Intrinsics.checkNotNullParameter(serverVersionName, "versionName");
                            Intrinsics.checkNotNullParameter(str3, "downUrl");
                            Intrinsics.checkNotNullParameter(serverUpdateMsg, "updateMsg");
                            // The parsed fields travel as extras under fixed keys, which
                            // AppUpdateActivity has to read with the same names.
                            Intent intent = new Intent(baseDialogActivity, (Class<?>) AppUpdateActivity.class);
                            intent.putExtra("versionName", serverVersionName);
                            intent.putExtra("versionCode", serverVersionCode);
                            intent.putExtra("downUrl", str3);
                            intent.putExtra("fileName", registeredFileName);
                            intent.putExtra("updateMsg", serverUpdateMsg);
                            intent.putExtra("force", z);
                            settingFragment.startActivity(intent);
                            return;
                        }
                    }
                    // Reached when nothing was parsed or no newer enabled version exists; both the
                    // label and the popup here show the installed version name.
                    String installedVersionName = settingFragment.appVersion();
                    FragmentSettingBinding badgeView2 = settingFragment.binding;
                    Intrinsics.checkNotNull(badgeView2);
                    badgeView2.tvAppVersion.setText("최신 v" + installedVersionName);
                    String string2 = settingFragment.getString(R.string.notice);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    baseDialogActivity.showPopup("현재 최신 버전(v" + installedVersionName + ")을 사용 중입니다.", string2, true, false, null);
                    return;
                }
                return;
            }
            default:
                ((CameraCaptureCallback) target).onCaptureProcessProgressed(captureConfigId((RequestMetadata) payload), arg);
                return;
        }
    }

    /**
     * Fixes kind at 2 so run() takes the default branch; the g_2 argument is not stored.
     */
    public ActionRunnable(CameraCaptureCallback p_2Var, CameraCallbackMap g_2Var, RequestMetadata f1_2Var, int i) {
        this.kind = 2;
        this.target = p_2Var;
        this.payload = f1_2Var;
        this.arg = i;
    }

    /**
     * The CameraX capture config id tagged on a camera-pipe request (CameraCallbackMap's private
     * getCaptureConfigId, written out): the CAPTURE_CONFIG_ID_KEY tag of its CameraX tag bundle, or
     * -1 when there is none.
     */
    private static int captureConfigId(RequestMetadata requestMetadata) {
        TagBundle tagBundle = (TagBundle) requestMetadata.get(TagsKt.getCAMERAX_TAG_BUNDLE());
        Object tag = tagBundle != null ? tagBundle.getTag("CAPTURE_CONFIG_ID_KEY") : null;
        return tag instanceof Integer ? ((Integer) tag).intValue() : -1;
    }
}
