/*
 * Turns a JSON array of per-book time entries into BookTimeRecord objects, each holding a book id
 * and a time value. Only parseList fills records from JSON, because fillFromJson is private.
 */
package com.alvevel.reading.classroom.model.homework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookTimeRecord {
    private long bookId;

    public long getBookId() {
        return bookId;
    }

    public long getTime() {
        return time;
    }

    private long time;



    /**
     * The caller has already checked that jsonObject is non-null; missing keys read as 0.
     */
    private void fillFromJson(JSONObject jsonObject) {
        time = jsonObject.optLong("time");
        bookId = jsonObject.optLong("bookid");
    }

    /**
     * Always returns a new modifiable list, empty for a null or empty array; non-object entries
     * are skipped, so the result can be shorter than the input.
     */
    public static List<BookTimeRecord> parseList(JSONArray times) {
        ArrayList<BookTimeRecord> bookTimeRecords = new ArrayList<>();

        if (times != null && times.length() > 0) {
            int count = times.length();
            JSONObject jsonObject;
            BookTimeRecord btr;
            for (int i = 0; i < count; i++) {
                jsonObject = times.optJSONObject(i);
                if (null != jsonObject) {
                    btr = new BookTimeRecord();
                    btr.fillFromJson(jsonObject);
                    bookTimeRecords.add(btr);
                }
            }
        }

        return bookTimeRecords;
    }
}
