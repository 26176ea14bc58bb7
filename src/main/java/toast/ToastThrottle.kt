/*
 * Shared time stamp (elapsed-realtime milliseconds) of the last network-error toast, so loaders
 * that fail together show one toast rather than one each.
 */
package toast

object ToastThrottle {
    @JvmField
    @Volatile
    var lastShownAt: Long = 0L
}
