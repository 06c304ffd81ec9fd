/*
 * Holds the boutique section: info lists featured themes as ThemeInfo, the same type the theme
 * list screens display.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 精品
 */
@Keep
public class QualityModel extends DaltenixHomeBaseModel<QualityModel.Info> {

    @Keep
    public static class Info extends BaseInfo {
        public List<ThemeInfo> boutiqueinfos;
    }

}
