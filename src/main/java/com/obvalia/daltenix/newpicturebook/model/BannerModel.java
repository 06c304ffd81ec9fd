/*
 * Holds banner data: the wrapper's info carries a list of banners, each with its jump targets, a
 * priority, a plan id and name, and image resources tagged with size, device and screen.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BannerModel extends DaltenixHomeBaseModel<BannerModel.Info> {

    @Keep
    public static class Info extends BaseInfo {
        /**
         * Maps the JSON key bannerinfos onto the camel-case field; without it, name-based mapping
         * would look for a bannerInfos key.
         */
        @SerializedName("bannerinfos")
        public List<BannerInfo>  bannerInfos;
    }

    @Keep
    public static class BannerInfo {
        public List<Resources> resources;
        public String jumpto;
        public String appjumpto;
        public long plan_id;
        public String plan_name;
        public int priority;
    }

    @Keep
    public static class Resources {
        public String screen;
        public String attr_tag;
        public int status;
        public int id;
        public int width;
        public int height;
        public long ct;
        public String attr_name;
        public String types;
        public int groupid;
        public long ut;
        public String url;
        public String device;
        public String text;
    }
}
