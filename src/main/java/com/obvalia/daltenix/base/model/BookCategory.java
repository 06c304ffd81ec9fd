/*
 * Holds one category parsed from JSON with id, name, icon, pid, sort and del, of which only id and
 * name have getters.
 */
package com.obvalia.daltenix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BookCategory implements Serializable {

    private int id;
    private String name;
    private String icon;
    private int pid;
    private int sort;
    private int del;

    //keys
    private final String keyId = "id";
    private final String keyName = "name";
    private final String keyIcon = "icon";
    private final String keyPid = "pid";
    private final String keySort = "sort";
    private final String keyDel = "del";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Each key falls back to the field's current value when absent, so a partial object updates
     * only the keys it carries and a null object changes nothing.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optInt(keyId, id);
        name = jsonObject.optString(keyName, name);
        icon = jsonObject.optString(keyIcon, icon);
        pid = jsonObject.optInt(keyPid, pid);
        sort = jsonObject.optInt(keySort, sort);
        del = jsonObject.optInt(keyDel, del);
    }
}
