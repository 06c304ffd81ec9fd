package app.pay.callback;

/**
 * Handed to the QR code dialog by the screen that opened it, as the link back to that screen.
 */
public interface QrDialogCallback {
}
