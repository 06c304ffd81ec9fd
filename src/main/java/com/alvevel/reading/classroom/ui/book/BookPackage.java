/*
 * Holds a book package's id, name and description, read from a JSON object.
 */
package com.alvevel.reading.classroom.ui.book;

import org.json.JSONObject;

public class BookPackage {
    private long pkgId;
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public long getPkgId() {
        return pkgId;
    }

    /**
     * A null argument returns at once and keeps whatever values were there before. Otherwise a
     * missing "pkgid" gives 0, a missing "name" gives "", and the "desc" key fills description.
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        pkgId = jsonObject.optLong("pkgid", 0);
        int days = jsonObject.optInt("days", 0);
        int state = jsonObject.optInt("state", -1);
        int bookcount = jsonObject.optInt("bookcount", 0);
        int ct = jsonObject.optInt("ct", 0);
        int ut = jsonObject.optInt("ut", 0);
        name = jsonObject.optString("name", "");
        int pkgtype = jsonObject.optInt("pkgtype", -1);
        int etype = jsonObject.optInt("etype", -1);
        description = jsonObject.optString("desc", "");
    }
}
