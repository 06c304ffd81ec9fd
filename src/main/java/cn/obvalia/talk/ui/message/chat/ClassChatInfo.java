package cn.obvalia.talk.ui.message.chat;

import org.json.JSONObject;

/**
 * Status of a class group chat, as the group status request returns it: the class type (2 is a
 * public class, which can apply for school authentication) and the state of that authentication
 * (0 applied and in progress, 2 authenticated).
 */
public class ClassChatInfo {

    private int classType;
    private int authStatus;

    public int getClassType() {
        return classType;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * A null object changes nothing; missing keys read as 0.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        classType = jsonObject.optInt("classtype");
        authStatus = jsonObject.optInt("authstatus");
    }
}
