/*
 * Holds the by-grade picture book response: the shared type and info wrapper carries an AgeInfos,
 * whose ageinfos list gives one AgeInfo per grade theme, each with its own books and an optional
 * list of Child sub-themes that carry their own books.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 根据年级-绘本页面的数据结构
 */
@Keep
public class AgeBookModel extends DaltenixHomeBaseModel<AgeBookModel.AgeInfos> {
    /**
     * 根据年级-绘本的列表信息（外层）
     */
    @Keep
    public static class AgeInfos extends BaseInfo {
        public List<AgeInfo> ageinfos;
    }


    /**
     * 根据年级-主题信息
     */
    @Keep
    public static class AgeInfo {
        /**
         * Child has no childs field, so nesting stops one level below AgeInfo.
         */
        public List<Child> childs;
        public String descbanner;
        public String banner;
        public String backcolor;
        public String color;
        /**
         * Counts such as booknum and playcount, and the isshowname flag below, arrive here as
         * strings rather than numbers or booleans.
         */
        public String booknum;
        public String circlecolor;
        public String homebanner;
        public String icon;
        public String introduction;
        public String isshowname;
        public String name;
        public String playcount;
        public String route;
        public int showstyle;
        public long themeid;
        public String zhdesc;

        public List<BookInfo> bookinfos;
        public String difficultrange;
        public String englishname;
        public String cover;
    }

    /**
     * Child repeats the AgeInfo fields except childs and the colour fields backcolor, color and
     * circlecolor.
     */
    @Keep
    public static class Child {
        public String banner;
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
        public List<BookInfo> bookinfos;
    }
}
