/*
 * Holds one advertisement entry, read either through the Gson-mapped fields or through parse().
 * parse() fills one of two separate groups of fields, chosen by its flags. The plan group is
 * planId, jumpto, planName and the first resource. The display group is url, route, id, name,
 * text, colors, report, location and viewcolor. Several getters replace a missing value on read
 * and store the replacement back into the field. After that, later reads return the stored value
 * until a setter changes it.
 */
package com.alvevel.business.advertise.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AdvertiseBaseModel implements Serializable {

    private String url;
    private String route;
    private int id;
    private String name;
    private int icontype;
    private String text;
    private String buttontext;
    private String textcolor;
    private String buttoncolor;
    private boolean report;
    private String location;
    private String viewcolor;

    /**
     * Filled by Gson from "resources". parse() fills it too, but it only ever puts the first array
     * element into a new list.
     */
    @SerializedName("resources")
    public List<AdvertiseResourceModel> mAdResourceModelList;
    public String jumpto;
    @SerializedName("plan_id")
    public long planId;
    @SerializedName("plan_name")
    public String planName;

    public String getButtoncolor() {
        // Null and "" both count as missing here. The default is written into the field, so this
        // getter has a side effect and a later setButtoncolor call replaces it.
        if(TextUtils.isEmpty(buttoncolor)){
            buttoncolor = "#ff3d34";
        }
        return buttoncolor;
    }

    public String getButtontext() {
        return buttontext;
    }

    public int getIcontype() {
        return icontype;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        // Only null is replaced, so an empty string from parse() is kept. The color getters treat
        // "" as missing instead.
        if (location == null) {
            location = "";
        }
        return location;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getRoute() {
        return route;
    }

    public String getText() {
        return text;
    }

    public String getTextcolor() {
        if(TextUtils.isEmpty(textcolor)){
            textcolor = "#ffffff";
        }
        return textcolor;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReport() {
        return report;
    }

    public void setButtoncolor(String buttoncolor) {
        this.buttoncolor = buttoncolor;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewcolor() {
        return viewcolor;
    }

    public void setViewcolor(String viewcolor) {
        this.viewcolor = viewcolor;
    }


    /**
     * Only whether any flag is true matters, not which one. The two field groups are exclusive, so
     * a call never touches the other group's fields and they keep any earlier values.
     */
    public void parse(JSONObject jsonObject, boolean isPlOpen, boolean isPlOpenUseRoute, boolean isUseJumpTo, boolean isOpen, boolean isReport) {
        if (jsonObject == null) {
            return;
        }
        // For example, parse(obj, false, false, false, false, true) reads only plan_id, jumpto,
        // plan_name and resources. Here url, name and the colors stay as they were before the
        // call.
        if (isUseJumpTo || isPlOpen || isPlOpenUseRoute || isOpen || isReport) {
            planId = jsonObject.optLong("plan_id");
            jumpto = jsonObject.optString("jumpto");
            planName = jsonObject.optString("plan_name");
            JSONArray jsonArray = jsonObject.optJSONArray("resources");
            // A missing or empty array leaves any earlier mAdResourceModelList in place rather
            // than clearing it. Otherwise a fresh one-element list replaces it.
            if (jsonArray != null && jsonArray.length() > 0) {
                mAdResourceModelList = new ArrayList<>();
                AdvertiseResourceModel adResourceModel = new AdvertiseResourceModel();
                adResourceModel.parseAdResource(jsonArray.optJSONObject(0));
                mAdResourceModelList.add(adResourceModel);
            }

        } else {
            try {
                // optString gives "" for a missing key, and optInt or optBoolean give 0 or false.
                // A missing textcolor therefore turns into "#ffffff" when getTextcolor() is read.
                url = jsonObject.optString("url");
                route = jsonObject.optString("route");
                id = jsonObject.optInt("id");
                name = jsonObject.optString("name");
                icontype = jsonObject.optInt("icontype");
                text = jsonObject.optString("text");
                buttontext = jsonObject.optString("buttontext");
                textcolor = jsonObject.optString("textcolor");
                buttoncolor = jsonObject.optString("buttoncolor");
                report = jsonObject.optBoolean("report");
                location = jsonObject.optString("location");
                viewcolor = jsonObject.optString("viewcolor");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
