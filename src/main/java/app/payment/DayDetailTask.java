/*
 * Posted by CopyLongClickListener (type 1) when the settings screen's version label is
 * long-pressed: hands this device's FCM token (the one the push service gave the app, kept under
 * "fcmToken" by SfinMessagingService.onNewToken; null when none came) to SettingClickHandler
 * branch 0, which copies it to the clipboard or says it was not received.
 */
package app.payment;

import app.sfin.sfinpay.application.App;

public final class DayDetailTask implements Runnable {
    public final SettingFragment fragment;
    public final int kind;

    public DayDetailTask(SettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String token = App.prefs.getString("fcmToken", null);
        new SettingClickHandler(this.fragment, 0).invoke(token);
    }
}
