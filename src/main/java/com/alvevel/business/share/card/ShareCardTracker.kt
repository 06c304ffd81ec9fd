/*
 * Sends share-card analytics. Each function builds a page, block and element key through
 * buildTrackEvent, fills an optional string parameter map, and reports it to BuriedTracker as a
 * click or show event. The JvmName lets Java call these functions as static methods of
 * ShareCardTracker.
 */
@file:JvmName("ShareCardTracker")

package com.alvevel.business.share.card

import android.util.ArrayMap
import app.track.BuriedTracker
import app.track.SpmBuilders
import app.key.DottedKey
import com.alvevel.business.app.AppInstance

/**
 * Sets the three identifiers on a fresh builder. Because run makes the builder the receiver, the
 * value of build() is what gets returned.
 */
fun buildTrackEvent(page: String, block: String, ele: String): DottedKey {
    return SpmBuilders.SpmInfoBuilder().run {
        setPageId(page)
        setBlockId(block)
        setElementId(ele)
        build()
    }
}

// 点赞卡片
fun trackLike(likeType: Int) {
    val tracker = ArrayMap<String, String>()
    // The like type is sent as its decimal string, so 2 becomes "2".
    tracker["like"] = likeType.toString()
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Class_chat_page",
            "2_Class_chat_sharecard_area",
            "2_Class_chat_sharecard_like_ele"
        ), tracker
    )
}

// 分享卡片展示或点击
fun trackSendCard(senderId: Long, cardType: String, isClickOrShow: Boolean) {
    val tracker = ArrayMap<String, String>()
    tracker["Sender_id"] = senderId.toString()
    // The current account's user ID is read at call time and filed under a key that depends on the
    // event kind.
    val viewerId = AppInstance.getAppComponent().account.userId
    // When the flag is false the card was shown: the ID goes under Viewer_id and trackShow is
    // used. When it is true, the ID goes under Click_id and trackClick is used.
    if (!isClickOrShow) {
        tracker["Viewer_id"] = viewerId.toString()
    } else {
        tracker["Click_id"]  = viewerId.toString()
    }

    tracker["Card_type"] = cardType
    // Show and click share one page, block and element key, so only the tracking call tells them
    // apart.
    val event = buildTrackEvent(
        "2_Class_chat_page",
        "2_Class_chat_sharecard_area",
        "2_Class_chat_sharecard_ele"
    )
    if (isClickOrShow) {
        BuriedTracker.trackClick(event, tracker)
    } else {
        BuriedTracker.trackShow(event, tracker)
    }
}

// 选择班级入口
fun trackChooseClassShare(source: String) {
    val tracker = ArrayMap<String, String>()
    tracker["Share_source"] = source
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Class_choose_page",
            "2_Class_choose_class_area",
            "2_Class_choose_class_ele"
        ), tracker
    )
}

// 全部分享入口
fun trackAllShare(source: String) {
    val tracker = ArrayMap<String, String>()
    tracker["Share_source"] = source
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_All_share_page",
            "2_All_share_area",
            "2_All_share_class_ele"
        ), tracker
    )
}

// 我的段位分享
fun trackMyGradeShare() {
    // No parameter map is passed, so this calls the trackClick form that takes only the key.
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Square_mygrade_page",
            "2_Square_mygrade_head_area",
            "2_Square_mygrade_head_share_ele"
        )
    )
}

// 段位 PK 赛结果
fun trackGradePkResult(pkResult: Int) {
    val type = ArrayMap<String, String>()
    type["pk_result"] = pkResult.toString()
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Class_chat_page",
            "2_Class_chat_gradepk_result_area",
            "2_Class_chat_gradepk_result_upgrade_ele"
        ), type
    )
}

// DS 结果页分享
fun trackDsResultShare() {
    val type = ArrayMap<String, String>()
    // The uid is read when the event fires, so it belongs to whichever account is signed in at
    // that moment.
    type["uid"] = AppInstance.getAppComponent().account.userId.toString()
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_DS_result_page",
            "2_DS_result_page_share_area",
            "2_DS_result_page_share_ele"
        ), type
    )
}

// 个人主页入口
fun trackHomepageShare() {
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Myhomepage_page",
            "2_Myhomepage_more_area",
            "2_Myhomepage_more_share_ele"
        )
    )
}

// 作品分享通用分享
fun trackSquareContentShare() {
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Square_content_page",
            "2_Square_content_share_area",
            "2_Square_content_share_class_share_ele"
        )
    )
}

// 作品分享视频分享
fun trackSquareVideoShare() {
    BuriedTracker.trackClick(
        buildTrackEvent(
            "2_Square_content_page",
            "2_Square_content_video_area",
            "2_Square_content_video_class_share_ele"
        )
    )
}
