/*
 * Holds one entry of the VIP topic list: name, subtitle, topic id, routes, logo and its books.
 * parse overwrites the scalar fields and rebuilds the book list from booklist; a null object
 * leaves everything as it was.
 */
package com.obvalia.daltenix.vip.model;

import com.obvalia.daltenix.base.model.Book2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItem implements Serializable {
    private String name;
    private long topicId;
    private String secondTitle;
    /**
     * Created once and only cleared and refilled, so getBookList always returns this same non-null
     * list, and a caller's changes to it change this item.
     */
    private ArrayList<Book2> bookList = new ArrayList<>();
    private String vipRoute;
    private String officialPicV2;
    private String officialRoute;
    private String logoUrl;


    public ArrayList<Book2> getBookList() {
        return bookList;
    }

    public String getName() {
        return name;
    }

    public String getOfficialPicV2() {
        return officialPicV2;
    }

    public String getOfficialRoute() {
        return officialRoute;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getVipRoute() {
        return vipRoute;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // Missing string keys become "" and a missing topicid becomes 0.
        secondTitle = jsonObject.optString("secondtitle");
        topicId = jsonObject.optLong("topicid");
        boolean isVip = jsonObject.optBoolean("isvip");
        name = jsonObject.optString("name");
        vipRoute = jsonObject.optString("viproute");
        officialPicV2 = jsonObject.optString("officialpicv2");
        officialRoute = jsonObject.optString("officialroute");
        logoUrl = jsonObject.optString("logourl");

        // Clearing first keeps a second parse from appending duplicates of the old books.
        bookList.clear();

        JSONArray jsonArray = jsonObject.optJSONArray("booklist");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Book2 book = new Book2();
                // Every array element adds one Book2, even when optJSONObject gives null for it,
                // so three elements always give three books.
                book.parseJson(jsonArray.optJSONObject(i));
                bookList.add(book);
            }
        }
    }
}
