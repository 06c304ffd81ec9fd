/*
 * Keeps a paged list of books for a VIP topic, a selection or a theme, with the endpoint chosen by
 * type: 0 uses the topic book list, 2 the selection list, and any other value the theme list.
 * Every request carries the current uid, the id, the filter and the page size. parseExtension
 * fills the topic info, theme info, listen and record counts, pay-VIP fields and read/published id
 * sets; getTopicName builds the title from the topic info for type 0 and from the theme info
 * otherwise.
 */
package com.obvalia.daltenix.vip.model;

import android.text.TextUtils;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookTheme;

import app.net.ApiQuery;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicBookListModel extends ApiQuery<Book2> {
    private final long topicId;
    private int filter;

    public TopicBookListModel(long topicId, int type, boolean isVip) {
        this.topicId = topicId;
        filter = 0;
        // The field initializer for type runs before this body, so the constructor's value is the
        // one kept.
        this.type = type;
        this.isVip = isVip;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("uid", AppHolder.getInstance().getUserInfo().getUid());
        body.put("topicid", topicId);
        // The same id goes under both keys, and the body is the same for all three endpoints.
        body.put("themeid", topicId);
        body.put("filter", filter);
        // Page size is 20 for VIP and 18 otherwise.
        body.put("limit", isVip ? 20 : 18);
    }

    private int type = 0;

    @Override
    protected String getQueryUrlSuffix() {
        if (type == 0) {
            return "/ugc/daltenix/vip/topic/book/list";
        } else if (type == 2) {
            return "/ugc/daltenix/select/list";
        }

        return "/ugc/daltenix/theme/list";
    }

    private int listenCn;

    public int getListenCn() {
        return listenCn;
    }

    public String getTopicName() {
        if (type == 0) {
            // With bigname "A" and serie "B" this gives "A-B"; before any response both are null
            // and Java concatenation yields "null-null".
            return topicInfo.getBigName() + "-" + topicInfo.getSerie();
        }
        return themeInfo.getName();
    }

    private int recordCn;

    public int getRecordCn() {
        return recordCn;
    }

    private String payVipTips;
    public boolean hasPayVipTips() {
        return !TextUtils.isEmpty(payVipTips);
    }

    @Override
    protected Book2 parseItem(JSONObject jsonObject) {
        Book2 book = new Book2();
        book.parseJson(jsonObject);
        return book;
    }

    private final TopicInfo2 topicInfo = new TopicInfo2();
    private final BookTheme themeInfo = new BookTheme();

    private boolean isVip;

    private String payVipText;

    private String payVipRoute;

    private final Set<Long> readIds = new HashSet<>();
    private final Set<Long> publishIds = new HashSet<>();

    private String payVipIcon;

    public void setFilter(int filter) {
        this.filter = filter;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        JSONObject topicJson = ext.optJSONObject("topicinfo");
        // A missing topicinfo leaves earlier values, because TopicInfo2.parse returns early on
        // null.
        topicInfo.parse(topicJson);
        // Missing counts become 0.
        listenCn = ext.optInt("listencn");
        recordCn = ext.optInt("recordcn");
        payVipTips = ext.optString("payviptips");
        payVipText = ext.optString("payviptext");
        payVipRoute = ext.optString("payviproute", "");
        payVipIcon = ext.optString("payvipicon", "");
        JSONArray readIds = ext.optJSONArray("readids");
        if(readIds != null) {
            for(int i = 0; i < readIds.length(); i++) {
                long id = readIds.optLong(i);
                // Ids build up across responses without duplicates.
                this.readIds.add(id);
            }
        }

        JSONArray publishIds = ext.optJSONArray("publishids");
        if(publishIds != null) {
            for(int i = 0; i < publishIds.length(); i++) {
                long id = publishIds.optLong(i);
                this.publishIds.add(id);
            }
        }

        JSONObject json = ext.optJSONObject("themeinfo");
        // Parsed last; the theme name is used for every type except 0.
        themeInfo.parse(json);
    }
}
