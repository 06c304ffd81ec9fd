/*
 * Holds the home entry section: info carries a list of entry buttons, each with an icon, button
 * colour and text, a cover, a priority, and separate url, route and padurl targets.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class EntryModel extends DaltenixHomeBaseModel<EntryModel.EntryInfo> {

    @Keep
    public static class EntryInfo extends BaseInfo {
        public List<Info> entryinfos;
    }

    @Keep
    public static class Info {
        public int icontype;
        public int priority;
        public int id;
        public String text;
        public String icon;
        public String btncolor;
        public String cover;
        public String btntext;
        public String url;
        public String route;
        public String padurl;
    }
}
