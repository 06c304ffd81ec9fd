/*
 * Keeps a paged list of one press's books from the press book list endpoint. Each request carries
 * the current user's uid, the press id, the filter and a page size that depends on VIP status.
 * parseExtension stores the press info, the pay-VIP texts, route and icon, and the read and
 * published id sets from each response. Until a response with press info arrives, getPressName and
 * getPressIntroducePic return empty strings.
 */
package com.obvalia.daltenix.vip.model;

import android.text.TextUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.JsonUtil;
import com.obvalia.daltenix.base.model.Book2;

import app.net.ApiQuery;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PressBookListModel extends ApiQuery<Book2> {
    private final long pressId;
    private int filter;

    public PressBookListModel(long pressId, boolean isVip) {
        this.pressId = pressId;
        // Filter starts at 0; setFilter changes it for later requests.
        filter = 0;
        this.isVip = isVip;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("uid", AppHolder.getInstance().getUserInfo().getUid());
        body.put("pressid", pressId);
        body.put("filter", filter);
        // VIP users get pages of 20 books, others pages of 18.
        body.put("limit", isVip ? 20 : 18);
    }

    public String getPressName() {
        return pressInfo != null ? pressInfo.getName() : "";
    }

    public String getPressIntroducePic() {
        return pressInfo != null ? pressInfo.getIntroducepic() : "";
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/press/book/list";
    }

    private String payVipTips;
    public boolean hasPayVipTips() {
        // True only when the last response had non-empty pay-VIP tips; a missing key gives "".
        return !TextUtils.isEmpty(payVipTips);
    }

    @Override
    protected Book2 parseItem(JSONObject jsonObject) {
        Book2 book = new Book2();
        book.parseJson(jsonObject);
        return book;
    }

    private PressInfo pressInfo;

    private boolean isVip;

    private String payVipText;

    private String payVipRoute;

    private final Set<Long> readIds = new HashSet<>();
    private final Set<Long> publishIds = new HashSet<>();

    private String payVipIcon;

    public void setFilter(int filter) {
        // Takes effect on the next request; it does not reload the list itself.
        this.filter = filter;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        // Press info is deserialized by field name from its string form; a missing key passes "".
        pressInfo = JsonUtil.fromJson(ext.optString("pressinfo"), PressInfo.class);
        int listenCn = ext.optInt("listencn");
        int recordCn = ext.optInt("recordcn");
        payVipTips = ext.optString("payviptips");
        payVipText = ext.optString("payviptext");
        // A missing route or icon gives "".
        payVipRoute = ext.optString("payviproute", "");
        payVipIcon = ext.optString("payvipicon", "");

        JSONArray readIds = ext.optJSONArray("readids");
        if(readIds != null) {
            for(int i = 0; i < readIds.length(); i++) {
                long id = readIds.optLong(i);
                // Ids build up across responses; the set drops duplicates.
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
    }
}
