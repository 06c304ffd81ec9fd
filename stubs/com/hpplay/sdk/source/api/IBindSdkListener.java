/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {

    void onBindCallback(boolean success);
}
