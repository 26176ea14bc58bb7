/*
 * Carries one int to the main thread for a receiver picked by kind. Kind 2: the APK download's
 * progress in percent, for the update screen's callback.ActivityCallback (posted by
 * common.DispatchFunction kind 1).
 */
package tasks;

import callback.ActivityCallback;

public final class ValueRunnable implements Runnable {

    public final int value;

    public final int kind;

    public final Object target;

    public ValueRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                ((ActivityCallback) this.target).onProgress(this.value);
                return;
            default:
                throw new IllegalStateException("ValueRunnable kind " + this.kind);
        }
    }
}
