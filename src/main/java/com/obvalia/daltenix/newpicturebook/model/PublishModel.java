/*
 * Holds the publisher section: info carries one PublishInfo per publisher, with banners, icon,
 * names, descriptions, counts and a route.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 出版社
 */
@Keep
public class PublishModel extends DaltenixHomeBaseModel<PublishModel.PublishInfos> {

    @Keep
    public static class PublishInfos extends BaseInfo {
        public List<PublishInfo> publishinfos;
    }

    /**
     * 出版社
     */
    @Keep
    public static class PublishInfo {
        /**
         * PublishInfo has the same fields as AgeBookModel.Child except bookinfos, so no book list
         * comes with a publisher here.
         */
        public String descbanner;

        public String booknum;
        public String difficultrange;
        public String englishname;
        public String homebanner;
        public String icon;
        public String introduction;
        public String isshowname;
        public String playcount;
        public String name;
        public String route;
        public String zhdesc;
        public String cover;
        public long themeid;
        public int showstyle;
        public String banner;
    }
}
