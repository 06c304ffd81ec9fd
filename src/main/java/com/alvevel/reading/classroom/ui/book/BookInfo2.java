/*
 * Turns one book record from a JSON object into a serializable holder that exposes the book id,
 * title, cover, level info and VIP flag. fillFromJson reads the top-level keys with opt* defaults.
 * It then builds fresh Cover2 and LevelInfo objects and fills each from its own nested object when
 * that object is present.
 */
package com.alvevel.reading.classroom.ui.book;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BookInfo2 implements Serializable {

    private long bookId;
    private String title;
    private Cover2 cover;
    private String domain;
    private boolean vip;
    private LevelInfo levelInfo;

    public long getBookId() {
        return bookId;
    }

    public Cover2 getCover() {
        return cover;
    }

    public LevelInfo getLevelInfo(){
        return levelInfo;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVip(){
        return vip;
    }

    /**
     * Overwrites every stored field on each call. Missing keys fall back to 0 for the id, "" for
     * the title and false for vip. cover and levelInfo are replaced with new objects before
     * parsing, so they are never null afterwards. When their JSON object is absent, their fields
     * keep their uninitialised null or 0 values.
     */
    public void fillFromJson(JSONObject jsonObject) {
        bookId = jsonObject.optLong("bookid", 0);
        title = jsonObject.optString("title", "");
        cover = new Cover2();
        levelInfo = new LevelInfo();
        // getJSONObject throws when the key is absent or not an object. Each read has its own try,
        // so a missing "cover" does not skip "levelinfo".
        try {
            cover.fillFromJson(jsonObject.getJSONObject("cover"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            levelInfo.fillFromJson(jsonObject.getJSONObject("levelinfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ct = jsonObject.optInt("ct", 0);
        int ut = jsonObject.optInt("ut", 0);
        int state = jsonObject.optInt("state", -1);
        domain = jsonObject.optString("domain", "");
        int downloads = jsonObject.optInt("downloads", 0);
        int resid = jsonObject.optInt("resid", 0);
        int screen = jsonObject.optInt("screen", 0);
        int top = jsonObject.optInt("top", -1);
        int flag = jsonObject.optInt("flag", -1);
        int recordstate = jsonObject.optInt("recordstate", -1);
        int playcount = jsonObject.optInt("playcount", 0);
        int productcount = jsonObject.optInt("productcount", 0);
        int explainstate = jsonObject.optInt("explainstate", -1);
        int score = jsonObject.optInt("score", 0);
        int version = jsonObject.optInt("version", 0);
        int topicstate = jsonObject.optInt("topicstate", -1);
        int vocabulary = jsonObject.optInt("vocabulary", 0);
        int difficult = jsonObject.optInt("difficult", 0);
        // The flag arrives under "isvip" and is read back through isVip().
        vip = jsonObject.optBoolean("isvip", false);
        boolean istoproll = jsonObject.optBoolean("istoproll", false);
        int topicid = jsonObject.optInt("topicid", 0);
        int topicbookindex = jsonObject.optInt("topicbookindex", 0);

    }


    /**
     * Level data for a book: "level" defaults to 0 and "name" to "" when either key is missing.
     */
    public static class LevelInfo implements Serializable{
        public int level;
        public String name;

        public void fillFromJson(JSONObject jsonObject){
            level = jsonObject.optInt("level", 0);
            int count = jsonObject.optInt("count", 0);
            name = jsonObject.optString("name", "");
        }
    }

    /**
     * Cover image links: "tiny" fills tinyUrl and "origin" fills originUrl, each defaulting to "".
     */
    public static class Cover2 implements Serializable{
        public String tinyUrl;
        public String originUrl;

        public void fillFromJson(JSONObject jsonObject){
            tinyUrl = jsonObject.optString("tiny", "");
            originUrl = jsonObject.optString("origin", "");
            int w = jsonObject.optInt("w", 0);
            int h = jsonObject.optInt("h", 0);
        }
    }

}
