/*
 * A nullable wrapper around one ThemeInfo, reached through ExternInfo.info.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class Info(
    var theme_info: ThemeInfo?
)
