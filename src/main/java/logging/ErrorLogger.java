/*
 * Failure listener of the card scan's text recognition task (ui.CardScanAnalyzer): logs why a
 * frame could not be read. The frame itself is released by the task's completion listener either
 * way, so the next frame is simply tried again. kind is the call site's number, kept in the log.
 */
package logging;

import androidx.annotation.NonNull;

import logging.AppLogger;

import com.google.android.gms.tasks.OnFailureListener;

public final class ErrorLogger implements OnFailureListener {

    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        AppLogger.INSTANCE.error(e, "[CardScan] 카드 인식 실패 (" + this.kind + "): " + e.getMessage());
    }
}
