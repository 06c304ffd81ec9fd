/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
