/*
 * Holds one grab entry for a shell red packet: who grabbed it, when, and how much, filled from a
 * JSON object by parseJson.
 */
package app.shell.wish.data;

import java.io.Serializable;

import org.json.JSONObject;

public class GrabRecord implements Serializable {

    private long uid;
    private long updateTime;
    /**
     * 抢到的面值
     */
    private int grabShellCn;


    public int getGrabShellCn() {
        return grabShellCn;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * A null object leaves all fields as they were; missing keys read as 0.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        jsonObject.optLong("id");
        uid = jsonObject.optLong("uid");
        updateTime = jsonObject.optLong("ut");
        grabShellCn = jsonObject.optInt("grabshellcn");
    }
}
