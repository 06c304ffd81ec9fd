/*
 * Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which no registry serves. Only the
 * members this app calls. The outcome of a service-ticket request.
 */
package com.lenovo.lsf.lenovoid;

public class STInfo {

    private final boolean stinfo;
    private final String st;
    private final String errorCode;

    public STInfo(boolean stinfo, String st, String errorCode) {
        this.stinfo = stinfo;
        this.st = st;
        this.errorCode = errorCode;
    }

    /** True when a service ticket was obtained. */
    public boolean isStinfo() {
        return stinfo;
    }

    public String getSt() {
        return st;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
