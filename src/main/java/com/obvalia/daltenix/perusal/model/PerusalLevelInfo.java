package com.obvalia.daltenix.perusal.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One level card of the perusal path: the level, the lesson (sequence) the card opens and the
 * perusal type of that card.
 */
public class PerusalLevelInfo implements Serializable {

    private int levelId;
    private int level;
    private int sequence;
    private int type;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        level = json.optInt("level");
        levelId = json.optInt("levelid", level);
        sequence = json.optInt("sequence");
        type = json.optInt("perusaltype", json.optInt("type"));
    }

    public int getLevelId() {
        return levelId;
    }

    public int getLevel() {
        return level;
    }

    public int getSequence() {
        return sequence;
    }

    public int getType() {
        return type;
    }
}
