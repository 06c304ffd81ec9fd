package com.obvalia.utils.dialog;

/**
 * Told what happens to a dialog opened through the dialog router. Every method has an empty
 * default, so a callback implements only what it needs.
 * <p>
 * The router calls onShow, onDismiss, onClose, onAction, onConfirm and onPositive. The other
 * names are the same events under the names some callers use, and the defaults pass each event
 * on to them: onShow to onShown, onDismiss to onDismissed, onClose to onCloseClick, and the main
 * button (onAction, onConfirm, onPositive) to onEnter, onEnterClicked, onBuy and onClick.
 */
public interface ActionCallback {

    default void onShow() {
        onShown();
    }

    default void onDismiss() {
        onDismissed();
    }

    default void onClose() {
        onCloseClick();
    }

    /**
     * The dialog's main button.
     */
    default void onAction() {
        onEnter();
        onEnterClicked();
        onBuy();
        onClick();
    }

    default void onConfirm() {
        onAction();
    }

    default void onPositive() {
        onAction();
    }

    default void onShown() {
    }

    default void onDismissed() {
    }

    default void onCloseClick() {
    }

    default void onEnter() {
    }

    default void onEnterClicked() {
    }

    default void onBuy() {
    }

    default void onClick() {
    }
}
