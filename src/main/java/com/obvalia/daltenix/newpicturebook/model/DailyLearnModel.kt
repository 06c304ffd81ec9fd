/*
 * Extends the generic base model with an info type that can carry one daily banner.
 */
package com.obvalia.daltenix.newpicturebook.model

import androidx.annotation.Keep

class DailyLearnModel: DaltenixHomeBaseModel<DailyLearnModel.DailyLearnInfo>() {

    @Keep
    class DailyLearnInfo : BaseInfo() {
        /**
         * Null unless set, so readers must check it before using its fields.
         */
        var dailybanner: Dailybanner? = null
    }
}
