/*
 * Lists the home page item types, each carrying a numeric code that getValue returns; negative
 * codes mark the top advertising styles.
 */
package com.alvevel.reading.app.homepage.data;

/**
 * 首页的item类型
 */
public enum HomePageType {
    // 首页顶部的广告样式
    HPTypeADTopBanner(-100),
    HPTypeADTopLR(-99),

    HPTypeBigPermanent(1),
    HPTypeSmallPermanent(2),
    HPTypeDailyStudy(3),
    HPTypeStudyWord(4),
    HPTypeStudyHanzi(5),
    HPTypeCNStudy(31),

    HPTypeCrazyQuiz(45),

    HPTypePickOrAlbum(41),
    HPTypeEngV2(42),
    HPTypeChineseBookV2(43),

    HPTypeFreeBook(6),
    HPTypeEngOrAlbumBook(7),
    HPTypeChineseBook(8),
    HPTypeCartoonTv(9),

    HPTypeSpiltType(10),

    HPTypeFlow(11),
    HPTypeFlowBook(12),
    HPTypeFlowBookRecommend(13),
    HPTypeFlowCartoon(14),
    HPTypeFlowQu(15),
    HPTypeFlowSocial(16),
    HPTypeFlowAD(18),
    HPTypeEngNormal(233),
    HPTypeEngAlbum(234),
    HPTypeCard(235),
    HPTypeENStudy(44),

    HPTypeAudioListenLevel(19),

    ;

    /**
     * Codes are distinct but not in declaration order, so lookups must go by value, not ordinal;
     * for example HPTypeCNStudy(31) is declared before HPTypeFreeBook(6).
     */
    private final int value;

    HomePageType(int value) {
        this.value = value;
    }

    /**
     * 获取value 值
     **/
    public final int getValue() {
        return value;
    }
}
