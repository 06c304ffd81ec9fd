package com.obvalia.utils.dialog;

/**
 * An ActionCallback to extend when only a few events matter.
 */
public abstract class ActionCallbackAdapter implements ActionCallback {
}
