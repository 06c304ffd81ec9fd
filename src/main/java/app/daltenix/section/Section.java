/*
 * Base home page section: type and subType stay -1 until a subclass sets them, and parse copies
 * title and route, doing nothing on null.
 */
package app.daltenix.section;

import org.json.JSONObject;

public class Section {
    public int type = -1;
    public String title;
    public String route;

    public int subType = -1;

    public Section() {
    }

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        route = json.optString("route");
    }
}
