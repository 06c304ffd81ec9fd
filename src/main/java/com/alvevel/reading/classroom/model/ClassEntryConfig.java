/*
 * Holds an entry's enabled flag, picture and router values read from JSON.
 */
package com.alvevel.reading.classroom.model;

import org.json.JSONObject;

public class ClassEntryConfig {
    private boolean enabled;
    private String pic;
    private String router;

    public String getPic() {
        return pic;
    }

    public String getRouter() {
        return router;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void parse(JSONObject data) {
        // Missing keys yield false and empty strings through the opt getters instead of throwing.
        enabled = data.optBoolean("enable");
        router = data.optString("router");
        pic = data.optString("pic");
    }
}
