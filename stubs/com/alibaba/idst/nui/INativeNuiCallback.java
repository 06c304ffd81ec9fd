/*
 * Stand-in for the Alibaba Cloud speech SDK callback (com.alibaba.idst.nui), which no registry
 * serves. The app implements it but calls none of its members, so it declares none.
 */
package com.alibaba.idst.nui;

public interface INativeNuiCallback {
}
