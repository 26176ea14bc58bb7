/*
 * Callback pair receiving a popup's outcome: confirm on OK, cancel on cancellation.
 */
package base;

public interface PopupListener {
    void onConfirm();
    void onCancel();
}
