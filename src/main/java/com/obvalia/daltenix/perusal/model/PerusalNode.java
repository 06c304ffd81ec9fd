package com.obvalia.daltenix.perusal.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One node of a perusal (intensive reading) lesson: a step with its cover, icon, audio and the
 * route that opens it. Type -1 is the treasure-box node at the end of the path; type 2 is the
 * scored reading node. State 2 means the node is being read now.
 */
public class PerusalNode implements Serializable {

    private long id;
    private long nodeId;
    private int type;
    private int state;
    private String title;
    private String coverUrl;
    private String iconUrl;
    private String audioUrl;
    private String route;
    /**
     * -1 while the node has no score.
     */
    private int score = -1;
    private boolean scored;
    private boolean complete;
    private boolean unlocked;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optLong("id");
        nodeId = json.optLong("nodeid", id);
        type = json.optInt("type");
        state = json.optInt("state");
        title = json.optString("title");
        coverUrl = json.optString("cover");
        iconUrl = json.optString("icon");
        audioUrl = json.optString("audio");
        route = json.optString("route");
        scored = json.has("score");
        score = json.optInt("score", -1);
        complete = json.optInt("complete") == 1;
        unlocked = json.optInt("unlock") == 1 || complete;
    }

    public long getId() {
        return id;
    }

    public long getNodeId() {
        return nodeId;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getRoute() {
        return route;
    }

    public int getScore() {
        return score;
    }

    public boolean isScored() {
        return scored;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isCompleted() {
        return complete;
    }

    public boolean isFinished() {
        return complete;
    }

    public void markCompleted() {
        complete = true;
        unlocked = true;
    }

    public void markFinished() {
        markCompleted();
    }
}
