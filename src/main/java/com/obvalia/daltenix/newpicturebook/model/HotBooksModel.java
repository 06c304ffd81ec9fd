/*
 * Holds the hot-books ranking section: a list of books plus badge images, and each badge names the
 * book it belongs to by bookid.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HotBooksModel extends DaltenixHomeBaseModel<HotBooksModel.RankInfos> {

    @Keep
    public static class RankInfos extends BaseInfo {
        public List<BookInfo> rankinfos;
        public List<BadgeInfo> badgeinfos;
    }

    @Keep
    public static class BadgeInfo {
        public long bookid;
        public String url;
    }

}
