/*
 * Pages through the books of one difficulty level for a business id, sending difficulty and bussid
 * in each body. parseExtension stores assignment records by book id and the level's info by level
 * number. parseItem then attaches the matching level info to each book.
 */
package com.alvevel.reading.classroom.model;

import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.alvevel.reading.classroom.model.homework.BookTimeRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassLevelList extends ApiQuery<Book2> {
    /**
     * Fixed at construction; difficulty is set separately and stays 0 until setDifficulty is
     * called.
     */
    private final long bussId;
    private int difficulty;
    private final LongSparseArray<BookTimeRecord> assigns = new LongSparseArray<>();
    private final SparseArray<BookLevel> levelInfos = new SparseArray<>();

    public ClassLevelList(long bussId) {
        this.bussId = bussId;
    }

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);

        data.putOpt("difficulty", difficulty);
        data.putOpt("bussid", bussId);
    }

    public BookTimeRecord getAssign(long bookId) {
        // Null when no assignment record for that book has been parsed.
        return assigns.get(bookId);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/class/level/list";
    }

    @Override
    protected Book2 parseItem(JSONObject itemJson) {
        Book2 book = new Book2();
        book.parseJson(itemJson);
        // A book gets level info only if an extension with that level was parsed before this item;
        // otherwise the lookup yields null.
        book.setLevelInfo(levelInfos.get(book.getLevel()));
        return book;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        List<BookTimeRecord> records = BookTimeRecord.parseList(ext.optJSONArray("assigns"));
        for (BookTimeRecord record : records) {
            assigns.put(record.getBookId(), record);
        }

        JSONObject levelInfo = ext.optJSONObject("levelinfo");
        if (null != levelInfo) {
            BookLevel level = new BookLevel();
            level.parseJson(levelInfo);
            levelInfos.put(level.getLevel(), level);
        }
    }
}
