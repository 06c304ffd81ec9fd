/*
 * Holds one feed module of type 3 plus a sub type, with optional experience, card and word data
 * filled by separate parse calls. parseExperience must run before parseCards, because buildCards
 * reads the stored experience; without it each Chapter comes from parseLevel(null). parseCards and
 * parseWords keep their earlier result when the array they need is missing or empty.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvevel.reading.app.ybook.model.BaseItem;

public class ModuleItem extends BaseItem {
    public JSONObject experience;
    public WordBookList wordBookList;
    public CardList cardList;
    public int type2=-1;
    public ModuleItem(int type2) {
        super();
        type = 3;
        this.type2 = type2;
    }

    /**
     * Returns a new empty CardList on each call while cardList is null, without storing it, so
     * changes made to that object are lost.
     */
    public CardList getCardList() {
        if(cardList == null){
            return new CardList();
        }
        return cardList;
    }

    public void parseExperience(JSONObject body) {
        if (body == null) {
            return;
        }
        JSONObject info = body.optJSONObject("info");
        if (info == null) {
            return;
        }
        experience = info.optJSONObject("experience");
    }

    public void parseCards(JSONObject feed, boolean studyed) {
        if (feed == null) {
            return;
        }
        JSONObject info = feed.optJSONObject("info");
        if (info == null) {
            return;
        }
        JSONArray cards = info.optJSONArray("cardinfo");
        if (cards == null || cards.length() <= 0) {
            return;
        }
        cardList = new CardList();
        // Title and route come from the top level of the feed object, not from info.
        cardList.title = feed.optString("title");
        cardList.route = feed.optString("route");
        cardList.buildCards(cards, experience, studyed);
    }
    public void parseWords(JSONObject jsonObject){
        if (jsonObject == null) {
            return;
        }
        JSONObject info = jsonObject.optJSONObject("info");
        if (info == null) {
            return;
        }
        JSONArray words = info.optJSONArray("word");
        if(words == null||words.length()<=0){
            return;
        }
        // WordBookList parses the whole object again, reading info.word itself.
        wordBookList = new WordBookList(jsonObject);
        wordBookList.title = jsonObject.optString("title");
        wordBookList.route = jsonObject.optString("route");
    }
}
