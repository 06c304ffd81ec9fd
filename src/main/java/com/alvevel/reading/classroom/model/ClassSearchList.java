/*
 * Runs the base book search for a keyword with an extra bussid field and a class-specific
 * endpoint. It keeps the assignment records from each response by book id for getAssign.
 */
package com.alvevel.reading.classroom.model;

import androidx.collection.LongSparseArray;

import com.obvalia.daltenix.perusal.api.BookSearchQuery;
import com.alvevel.reading.classroom.model.homework.BookTimeRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSearchList extends BookSearchQuery {
    private long bussId;
    private final LongSparseArray<BookTimeRecord> assigns = new LongSparseArray<>();

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);
        // bussId is 0 unless setBussId is called before the request is built.
        data.putOpt("bussid", bussId);
    }

    public BookTimeRecord getAssign(long bookId) {
        return assigns.get(bookId);
    }

    public ClassSearchList(String key) {
        super(key, 0);
    }

    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        // A record with a repeated book id overwrites the earlier one, so getAssign returns the
        // last one parsed, or null if there is none.
        List<BookTimeRecord> records = BookTimeRecord.parseList(ext.optJSONArray("assigns"));
        for (BookTimeRecord record : records) {
            assigns.put(record.getBookId(), record);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/class/search/list";
    }
}
