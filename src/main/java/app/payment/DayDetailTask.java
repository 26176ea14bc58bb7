/*
 * Copies the app's version and this device's id to the clipboard when the version row of the
 * settings screen is long-pressed (posted there by CopyLongClickListener, type 1), for a call to
 * the help desk.
 */
package app.payment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import device.DeviceIdProvider;

public final class DayDetailTask implements Runnable {
    public final SettingFragment fragment;
    public final int kind;

    public DayDetailTask(SettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!this.fragment.isAdded()) {
            return;
        }
        Context context = this.fragment.requireContext();
        String text = "앱 버전 " + this.fragment.appVersion() + "\n기기 ID " + DeviceIdProvider.INSTANCE.getDeviceId();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("앱 정보", text));
        Toast.makeText(context, "앱 정보를 복사했어요", Toast.LENGTH_SHORT).show();
    }
}
