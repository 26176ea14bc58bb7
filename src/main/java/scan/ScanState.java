/*
 * The phase a card or barcode scan is in, as ScanOverlayView draws it: IDLE while looking for a
 * code (corner brackets and a sweeping line), SUCCESS once one is read (green outline), FAIL when
 * reading failed (red brackets, stronger dim). ScanOverlayView picks sizes by this order.
 */
package scan;

public enum ScanState {
  IDLE,
  SUCCESS,
  FAIL
}
