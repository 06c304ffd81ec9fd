/*
 * Holds the ranking section, shaped like HotBooksModel.RankInfos and reusing its BadgeInfo for
 * per-book badge images.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 榜单
 */
@Keep
public class RankModel extends DaltenixHomeBaseModel<RankModel.Info> {

    @Keep
    public static class Info extends BaseInfo {
        public List<BookInfo> rankinfos;
        public List<HotBooksModel.BadgeInfo> badgeinfos;
    }

}
