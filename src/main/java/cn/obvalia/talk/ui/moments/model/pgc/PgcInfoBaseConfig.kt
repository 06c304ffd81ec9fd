/*
 * Holds the settings for one content item: an ad address, extension entries, share addresses and
 * an optional channel.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcInfoBaseConfig(val adUrl: String, val extendList: List<PgcConfigInfoExtend>,
                             val videoSharedUrl: String =  "https://test.app.example/daltenix/picture/share/pgc-video.html",
                             var finalSharedUrl: String? = "", var channel: Int? = 0);
