package com.obvalia.utils.toast;

/**
 * Common face of the toast variants. Setters return a Toaster so calls can be chained.
 */
public interface Toaster
{

    Toaster setGravity(int gravity, int xOffset, int yOffset);

    Toaster setDuration(long durationMillis);

    void show();

    /** Shows the message as a short toast. */
    static void show(String message) {
        ToastManager.show(message);
    }
}
