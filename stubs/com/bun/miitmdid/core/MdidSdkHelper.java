/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves. The app imports it
 * but calls none of its members, so it declares none.
 */
package com.bun.miitmdid.core;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }
}
