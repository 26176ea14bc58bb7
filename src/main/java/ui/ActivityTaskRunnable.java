/*
 * Runs one of two deferred tasks picked by kind. Kind 0 handles the reply of an IntroActivity
 * request: if the key is "VERSIONCK" it retries on failure, opens the update screen when a newer
 * required version is reported, or goes on to login. Any other kind checks connectivity for an
 * l4.d_2 task and either calls it directly or hands it to its lock object. The finally block
 * always runs the payload Runnable. The meaning of owner, param, payload and number depends on
 * kind, so the constructor caller must supply the types that branch casts to.
 * (The l4.d_2 task is datatransport's Uploader; these steps run inside its public upload(), which
 * runs the payload at the end.)
 */
package ui;

import android.content.Intent;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;

import app.sfin.sfinpay.activity.AppUpdateActivity;
import app.sfin.sfinpay.activity.IntroActivity;

import logging.AppLogger;
import common.AppVersionInfo;
import util.VersionParser;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityTaskRunnable implements Runnable {

    /**
     * Selects the branch in run(): 0 is the IntroActivity version-check reply, and every other
     * value is the network task path.
     */
    public final int kind;

    public final Object owner;

    public final Object param;

    public final Object payload;

    public final int number;

    /**
     * The argument order differs from the field order. The first int is stored as number and the
     * second as kind, so swapping them silently runs the wrong branch.
     */
    public ActivityTaskRunnable(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i2;
        this.owner = obj;
        this.param = obj2;
        this.number = i;
        this.payload = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                IntroActivity introActivity = (IntroActivity) this.owner;
                String key = (String) this.param;
                int resultCode = this.number;
                String response = (String) this.payload;
                int flag = IntroActivity.INITIAL_FLAG;
                // Nothing is done if the activity is finishing or destroyed, or if the reply is
                // for another request key. This stops a late reply from starting screens on a dead
                // activity.
                if (!introActivity.isFinishing() && !introActivity.isDestroyed() && key.equals("VERSIONCK")) {
                    // A resultCode other than 1 counts as a failed check, whatever the response
                    // body holds.
                    if (resultCode != 1) {
                        AppLogger.INSTANCE.debug("[IntroActivity] 버전체크 실패(" + resultCode + "): " + response);
                        // retryCount lives on the activity, so it counts across every reply.
                        // Values 0, 1 and 2 schedule another attempt and raise the count to 1, 2
                        // and 3; when a reply fails with the count already at 3, login goes ahead
                        // instead.
                        int retries = introActivity.retryCount;
                        // retry the version check a few times before moving on
                        if (retries < 3) {
                            introActivity.retryCount = retries + 1;
                            Handler handler = introActivity.handler;
                            IntroTask callback = new IntroTask(introActivity, 2);
                            // The next attempt is posted with a one-second delay on the activity's
                            // handler. The break leaves the switch, which ends run() just as a
                            // return would.
                            handler.postDelayed(callback, 1000);
                            break;
                        } else {
                            introActivity.proceedToLogin();
                            return;
                        }
                    } else {
                        AppVersionInfo versionInfo = VersionParser.parse(response);
                        // If the response cannot be parsed into version info (null), no update is
                        // offered and the code falls through to login.
                        if (versionInfo != null) {
                            int versionCode = versionInfo.versionCode;
                            String versionName = versionInfo.versionName;
                            int currentVersion = introActivity.getVersionCode();
                            // Both conditions are needed. For example, updateYn "y" with server
                            // code 12 and installed code 11 opens the update screen; "N", or
                            // server code 11 against installed 11, goes to login.
                            if (versionInfo.useYn.equalsIgnoreCase("Y") && versionCode > currentVersion) {
                                AppLogger.INSTANCE.info("[IntroActivity] 신버전 확인. v" + versionName + "(" + versionCode + ")");
                                ActivityResultLauncher<Intent> launcher = introActivity.updateLauncher;
                                String downUrl = versionInfo.downUrl;
                                String fileName = versionInfo.fileName;
                                String updateMsg = versionInfo.updateMsg;
                                boolean force = versionInfo.forceUpdate;
                                Intrinsics.checkNotNullExpressionValue(versionName, "versionName");
                                Intrinsics.checkNotNullExpressionValue(downUrl, "downUrl");
                                Intrinsics.checkNotNullExpressionValue(updateMsg, "updateMsg");
                                // The update screen gets everything it needs through extras,
                                // including whether the update is forced. The keys must match what
                                // AppUpdateActivity reads.
                                Intent intent = new Intent(introActivity, AppUpdateActivity.class);
                                intent.putExtra("versionName", versionName);
                                intent.putExtra("versionCode", versionCode);
                                intent.putExtra("downUrl", downUrl);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("updateMsg", updateMsg);
                                intent.putExtra("force", force);
                                launcher.launch(intent);
                                return;
                            }
                        }
                        AppLogger.INSTANCE.info("[IntroActivity] 업데이트 없음. 로그인 진행");
                        introActivity.proceedToLogin();
                        return;
                    }
                }
                return;
            default:
                // Non-zero kinds reuse the same fields with different types: owner is the task,
                // param the target, number the attempt count and payload a completion Runnable.
                Uploader task = (Uploader) this.owner;
                TransportContext target = (TransportContext) this.param;
                int attempt = this.number;
                // This branch is datatransport's Uploader.upload body (R8 merged it here); the
                // Uploader's guard, event store, scheduler and connectivity check are private, so
                // it goes through the public upload(), which runs the same steps on the
                // Uploader's executor and calls the payload Runnable when done.
                task.upload(target, attempt, (Runnable) this.payload);
                return;
        }
    }
}
