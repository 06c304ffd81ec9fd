/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
