/*
 * Pages through the books of one book package, sending the id set by setPackageId in each request
 * body and turning every returned item into a BookInfo2 filled from its JSON.
 */
package com.alvevel.reading.classroom.model;

import app.net.ApiQuery;

import com.alvevel.reading.classroom.ui.book.BookInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassBookPackageList extends ApiQuery<BookInfo2> {

    private long packageId;

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);

        // The boxed long is never null, so putOpt always sends it; it is 0 until setPackageId is
        // called.
        data.putOpt("pkgid", packageId);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/bookpkg/books/get";
    }

    @Override
    protected BookInfo2 parseItem(JSONObject itemJson) {
        BookInfo2 bookInfo = new BookInfo2();
        bookInfo.fillFromJson(itemJson);

        return bookInfo;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }
}
