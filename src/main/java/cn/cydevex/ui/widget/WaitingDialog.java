package cn.cydevex.ui.widget;

/**
 * Another name of {@link LoadingDialog}: the activity's full-screen loading overlay.
 */
public class WaitingDialog extends LoadingDialog {

    protected WaitingDialog() {
    }
}
