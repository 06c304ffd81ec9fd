/*
 * Models a book theme parsed from JSON: parse fills the id, the VIP flag, the name and the VIP
 * route, then rebuilds the book list from the "booklist" array with one Book2 per entry, and
 * getBooks returns that same list object.
 */
package com.obvalia.daltenix.base.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookTheme {
    public ArrayList<Book2> getBooks() {
        return books;
    }

    public String getName() {
        return name;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getVipRoute() {
        return vipRoute;
    }

    public boolean isVip() {
        return isVip;
    }

    private long themeId;

    private boolean isVip;

    private String name;

    private String vipRoute;

    private ArrayList<Book2> books = new ArrayList<>();

    /**
     * A null object leaves every field as it was, including the books from an earlier parse.
     */
    public void parse(JSONObject object) {
        if (object == null) {
            return;
        }

        themeId = object.optLong("themeid");
        isVip = object.optBoolean("isvip");
        name = object.optString("name");
        vipRoute = object.optString("viproute");

        // Clearing first makes a second parse replace the list instead of appending to it, and a
        // missing booklist leaves the list empty. Each entry adds a Book2, and optJSONObject's
        // result is passed to parseJson as it is, even when it is null.
        books.clear();
        JSONArray array = object.optJSONArray("booklist");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                Book2 book = new Book2();
                book.parseJson(array.optJSONObject(i));
                books.add(book);
            }
        }
    }
}
