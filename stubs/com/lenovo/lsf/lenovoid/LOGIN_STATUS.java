/*
 * Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which no registry serves. Only the
 * members this app calls.
 */
package com.lenovo.lsf.lenovoid;

public enum LOGIN_STATUS {
    ONLINE,
    OFFLINE
}
