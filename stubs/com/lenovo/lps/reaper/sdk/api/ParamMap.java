/*
 * Stand-in for the Lenovo analytics SDK (com.lenovo.lps.reaper.sdk), which no registry serves.
 * Only the members this app calls. Numbered name/value slots sent along with an event.
 */
package com.lenovo.lps.reaper.sdk.api;

import java.util.Map;
import java.util.TreeMap;

public class ParamMap {

    private final Map<Integer, String[]> params = new TreeMap<>();

    public void put(int index, String name, String value) {
        params.put(index, new String[]{name, value});
    }
}
