/*
 * Describes one theme card: display texts, images, counts and a route, plus the theme's books and
 * a showstyle selector.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ThemeInfo {

    /**
     * isshowname is a boolean here, while AgeBookModel and PublishModel keep the same key as a
     * String.
     */
    public boolean isshowname;
    public String booknum;
    public String cover;
    public String descbanner;
    public String difficultrange;
    public String englishname;
    public String homebanner;
    public String icon;
    public String introduction;
    public String playcount;
    public String name;
    public String route;
    public String zhdesc;
    public String banner;
    public List<BookInfo> bookinfos;
    public long themeid;
    public int showstyle;
}
