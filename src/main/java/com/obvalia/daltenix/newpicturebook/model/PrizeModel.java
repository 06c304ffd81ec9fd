package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 大奖
 */
@Keep
public class PrizeModel extends DaltenixHomeBaseModel<PrizeModel.PrizeInfos> {

    @Keep
    public static class PrizeInfos extends BaseInfo {
        /**
         * The JSON key is prizeinfos. Its entries reuse the shared ThemeInfo type.
         */
        public List<ThemeInfo> prizeinfos;
    }

}
