/*
 * Query object for the newer VIP equity page, built on ApiQuery. It sends only the user id, turns
 * each item into a VipPageInfo, and reads page texts, a gallery and a list of titled image groups
 * from the entity's "newpageinfo" object. The gallery and the groups are parsed inside one try
 * block, so a malformed element stops everything after it, while values read before it stay set.
 */
package com.alvevel.reading.vip.model;

import android.util.Log;

import app.core.AppGlobals;
import app.net.ApiQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipNewEquityList extends ApiQuery<VipPageInfo> {
    private String backgroundPic;
    private String foreverText;
    private String foreverText2;
    private String foreverText3;
    private String yearText;
    private String yearText2;

    private String descPic;
    private List<String> galleryImgs;
    private List<EquityInfo> infos;

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // Only uid is added to the base body; no vtype or channel is sent to this endpoint.
        body.put("uid", AppGlobals.getLoginManager().getUserId());
    }

    @Override
    public int itemCount() {
        return super.itemCount();
    }

    @Override
    public VipPageInfo itemAt(int position) {
        return super.itemAt(position);
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public List<EquityInfo> getInfos() {
        return infos;
    }

    public String getForeverText() {
        return foreverText;
    }

    public String getForeverText2() {
        return foreverText2;
    }

    public String getForeverText3() {
        return foreverText3;
    }

    public String getYearText() {
        return yearText;
    }

    public String getYearText2() {
        return yearText2;
    }

    @Override
    protected void parseExtension(JSONObject jExt) {
        super.parseExtension(jExt);
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject jentity) {
        // When "newpageinfo" is absent an error is logged and every field keeps its previous
        // value, which is null on the first load.
        JSONObject jPageInfo = jentity.optJSONObject("newpageinfo");
        if (jPageInfo != null) {
            backgroundPic = jPageInfo.optString("backgroundpic");
            // optString never returns null, so the log receives "" at worst.
            Log.d("reading newequity data", backgroundPic);
            foreverText = jPageInfo.optString("forevertext");
            foreverText2 = jPageInfo.optString("forevertext2");
            foreverText3 = jPageInfo.optString("forevertext3");
            yearText = jPageInfo.optString("yeartext");
            yearText2 = jPageInfo.optString("yeartext2");
            // getString and getJSONObject throw on a missing or mistyped element; if "infos2"
            // holds an object, then a number, then an object, infos keeps only the first entry
            // when the catch runs.
            try {
                JSONObject galleryJo = jPageInfo.optJSONObject("gallery");
                if (galleryJo != null) {
                    descPic = galleryJo.optString("descpic");
                    JSONArray imgs = galleryJo.optJSONArray("imgs");
                    if (imgs != null) {
                        galleryImgs = new ArrayList<>();
                        for (int i = 0; i < imgs.length(); i++) {
                            galleryImgs.add(imgs.getString(i));
                        }
                    }
                }
                JSONArray ja = jPageInfo.optJSONArray("infos2");
                if (ja != null) {
                    infos = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        EquityInfo info = new EquityInfo();
                        info.setTitle(jo.optString("title"));
                        JSONArray imgs = jo.optJSONArray("imgs");
                        if (imgs != null) {
                            for (int j = 0; j < imgs.length(); j++) {
                                // optString turns a missing or null element into "" rather than
                                // throwing, so inner image lists never end the parse.
                                info.getImgs().add(imgs.optString(j));
                            }
                        }
                        infos.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("reading newequity data", "null");
        }
    }

    @Override
    protected VipPageInfo parseItem(JSONObject jitem) {
        VipPageInfo info = new VipPageInfo();
        info.parse(jitem);
        return info;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/growthsystem/user/vip/newequity/get";
    }

    /**
     * A titled group of image strings; imgs starts empty and the parsing code appends to the list
     * that getImgs returns.
     */
    public static class EquityInfo {
        private String title;
        private List<String> imgs = new ArrayList<>();

        public List<String> getImgs() {
            return imgs;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
