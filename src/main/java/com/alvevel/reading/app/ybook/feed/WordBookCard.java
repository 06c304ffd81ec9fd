/*
 * A feed item of type 11: the base parse runs first, then a WordBookList is built from the same
 * object's info.word array.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONObject;

import com.alvevel.reading.app.ybook.model.BaseItem;

public class WordBookCard extends BaseItem {

    public WordBookList wordBookList;

    public WordBookCard(JSONObject jsonObject) {
        super();
        type = 11;
        parse(jsonObject);
        wordBookList = new WordBookList(jsonObject);
    }
}
