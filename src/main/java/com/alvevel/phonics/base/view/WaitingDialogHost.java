/*
 * Declares a host that shows a waiting dialog, with a static helper that applies default arguments
 * before forwarding.
 */
package com.alvevel.phonics.base.view;

public interface WaitingDialogHost {
    void showWaitingDialog(boolean showProgress, boolean cancelable);

    // Default-argument bridge: each set bit in the mask makes the matching argument default to true
    final class DefaultArgs {
        /**
         * E.g. mask 2 with false, false forwards (false, true), and mask 3 forwards (true, true);
         * a non-null marker throws instead.
         */
        public static void showWaitingDialog(WaitingDialogHost host, boolean showProgress, boolean cancelable, int defaultMask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showWaitingDialog");
            } else {
                if ((defaultMask & 1) != 0) {
                    showProgress = true;
                }
                if ((defaultMask & 2) != 0) {
                    cancelable = true;
                }
                host.showWaitingDialog(showProgress, cancelable);
            }
        }
    }
}
