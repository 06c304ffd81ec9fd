package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 精选
 */
@Keep
public class ChoiceModel extends DaltenixHomeBaseModel<ChoiceModel.ChoiceInfos> {

    @Keep
    public static class ChoiceInfos extends BaseInfo {
        /**
         * The JSON key is choiceinfos. Its entries reuse the shared ThemeInfo type.
         */
        public List<ThemeInfo> choiceinfos;
    }

}
