/*
 * Builds the search-list request for a keyword and book type and turns each returned item into a
 * DalteNixNew with its first-level classify info attached. Classify entries come from the response
 * extension and are kept in a map keyed by id. parseItem reads that map, so an item whose classify
 * id has no entry gets a null classify.
 */
package com.obvalia.daltenix.pbchina.search.data;

import com.google.gson.Gson;
import com.obvalia.daltenix.china.base.model.ClassifyInfo;
import com.obvalia.daltenix.china.base.model.DalteNixNew;
import com.obvalia.daltenix.china.search.model.PbChinaSearchExt;

import app.net.ApiQuery;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBookList extends ApiQuery<DalteNixNew> {
    /**
     * Never cleared, so entries build up across responses, and a later entry with the same id
     * replaces the earlier one.
     */
    Map<Long, ClassifyInfo> classifies = new HashMap<>();
    private String keyword;
    private int bookType;

    public SearchBookList(String keyword, int bookType) {
        this.keyword = keyword;
        this.bookType = bookType;
    }

    @Override
    protected void fillQueryBody(JSONObject object) throws JSONException {
        super.fillQueryBody(object);
        // Page size is fixed at 10 items.
        object.putOpt("limit", 10);
        object.putOpt("key", keyword);
        object.putOpt("booktype", bookType);
    }

    @Override
    protected DalteNixNew parseItem(JSONObject object) {
        DalteNixNew pbn = new Gson().fromJson(object.toString(), DalteNixNew.class);
        pbn.setFirstClassInfo(classifies.get(pbn.getFirstclassifyid()));
        return pbn;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void parseExtension(JSONObject object) {
        super.parseExtension(object);
        PbChinaSearchExt ext = new Gson().fromJson(object.toString(), PbChinaSearchExt.class);
        if (ext.getClassifies() != null) {
            for (ClassifyInfo info : ext.getClassifies()) {
                classifies.put(info.getId(), info);
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/search/list";
    }
}
