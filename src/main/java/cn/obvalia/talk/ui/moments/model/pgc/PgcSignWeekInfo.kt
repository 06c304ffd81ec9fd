package cn.obvalia.talk.ui.moments.model.pgc

/**
 * 打卡星条信息
 */
data class PgcSignWeekInfo(
        var cover_url : String = "",
        var video_url : String = "",
        var shells : Int = 0,
        var sign_cnt: Long = 0,
        var status : Int = 0,
        var videoid : Long = 0,
        var weekday : String = ""
) {
}
