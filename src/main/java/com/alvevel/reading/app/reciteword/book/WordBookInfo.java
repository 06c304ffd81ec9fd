/*
 * Parses a word-book response into public fields. The constructor reads the "items" array into
 * BookItem entries and the "currect" object into a CurrentBook. parseRoutes separately fills four
 * route strings from another object, and those fields stay null until it is called with a non-null
 * object.
 */
package com.alvevel.reading.app.reciteword.book;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordBookInfo {
    /**
     * Holds only the selected book's id, which is 0 both for a null object and for an absent key.
     */
    public static class CurrentBook{
        public CurrentBook(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }

            this.wordBookId = jsonObject.optLong("wordbookid", 0L);
        }

        public long wordBookId;
    }

    public static class BookItem {
        /**
         * Absent keys fall back to 0 or empty strings. A null object leaves every field at its
         * Java default, so the strings are then null rather than empty.
         */
        public BookItem(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }

            this.wordBookId = jsonObject.optLong("wordbookid", 0L);
            this.name = jsonObject.optString("name", "");
            this.grade = jsonObject.optString("grade");
            this.state = jsonObject.optInt("state", 0);
            this.cover = jsonObject.optString("cover", "");
            this.rank = jsonObject.optString("rank", "");
            this.wordCount = jsonObject.optInt("words");
        }

        public long wordBookId;
        public String name;
        public String grade;
        public int state;
        public String cover;
        public String rank;
        public int wordCount;
    }

    public WordBookInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Both fields are non-null even for null input, so callers can iterate books and read
            // currentBook without checks.
            this.books = new ArrayList<>();
            this.currentBook = new CurrentBook(null);
            return;
        }

        // A missing or malformed "items" is caught and printed, not thrown, and books is then left
        // empty. A missing "currect" gives a currentBook with wordBookId 0, as for a null input.
        try {
            this.books = new ArrayList<>();
            JSONArray bookArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < bookArray.length(); i++) {
                // A single non-object entry throws here, and the catch then discards the whole
                // list, not just that entry.
                JSONObject ent = bookArray.getJSONObject(i);
                BookItem item = new BookItem(ent);
                books.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.books = new ArrayList<>();
        }
        this.currentBook = new CurrentBook(jsonObject.optJSONObject("currect"));
    }

    public void parseRoutes(JSONObject jsonObject) {
        // A null object leaves the four route fields untouched; otherwise each absent key becomes
        // an empty string.
        if (jsonObject == null) {
            return;
        }

        this.bookTestRoute = jsonObject.optString("booktestroute", "");
        this.learnRoute = jsonObject.optString("learnroute", "");
        this.testReportRoute = jsonObject.optString("testreportroute", "");
        this.choiceBookRoute = jsonObject.optString("choicebookroute", "");
    }

    public List<BookItem> books;
    public CurrentBook currentBook;

    public String bookTestRoute;//测试列表路由
    public String learnRoute;//学一学路由
    public String testReportRoute;//测试报告路由
    public String choiceBookRoute;//选择词书路由
}
