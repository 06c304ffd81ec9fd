/*
 * Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which no registry serves. Only the
 * members this app calls.
 */
package com.lenovo.lsf.lenovoid;

public interface OnAuthenListener {

    void onFinished(boolean success, String message);
}
