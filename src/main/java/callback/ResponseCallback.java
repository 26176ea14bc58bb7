/*
 * Receives the reply of a plain GET made with Fuel (the version check) and hands it to the
 * BaseDialogActivity that asked, under the request's key: a 2xx body arrives through
 * onPopupResult with resultCode (1, success); a failure (no connection, timeout, non-2xx status)
 * arrives through onRequestFailed with 0 and the error text. The activity decides what to do with
 * either, on its own thread.
 */
package callback;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;

import logging.AppLogger;

import base.BaseDialogActivity;

public final class ResponseCallback implements Handler<String> {

    /** The request URL, for the log. */
    public final String url;

    public final BaseDialogActivity activity;

    /** The request key the activity's reply handlers match on, e.g. "VERSIONCK". */
    public final String key;

    /** The result code a successful reply is reported with. */
    public final int successCode;

    public ResponseCallback(String url, BaseDialogActivity activity, String key, int successCode) {
        this.url = url;
        this.activity = activity;
        this.key = key;
        this.successCode = successCode;
    }

    @Override
    public void success(String body) {
        AppLogger.INSTANCE.debug("[" + this.key + "] 응답: " + body);
        this.activity.onPopupResult(this.successCode, body, this.key);
    }

    @Override
    public void failure(FuelError error) {
        AppLogger.INSTANCE.error("[" + this.key + "] 요청 실패: " + this.url + " " + error);
        this.activity.onRequestFailed(0, error.toString(), this.key);
    }
}
