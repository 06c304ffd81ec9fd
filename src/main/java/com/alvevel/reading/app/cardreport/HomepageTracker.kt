/*
 * Collects the home page's analytics calls. Each public function puts its arguments into an
 * ArrayMap under fixed ele_* and *_spe keys and picks an event name, usually by a show/click flag
 * and, for book buttons, also by a big/small flag. All but logAdPopup and logAiTabClick file
 * through reportEvent under one shared category. Those two name their own categories, and
 * logAdPopup also sends a TrackParams event when DeviceFlags.isReportEnabled is set. The functions
 * at the end only forward to the earlier ones, renaming or reordering parameters so that different
 * callers land on the same event names.
 */
package com.alvevel.reading.app.cardreport

import ad.sdk.TrackEvent
import ad.sdk.TrackParams
import ad.sdk.trackEvent

import app.analytics.ReportUtils

import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.device.DeviceFlags

import com.obvalia.utils.AppContext

/**
 * The home page's analytics events.
 */
object HomepageTracker {

/**
 * param defaults to null, which the section show and "more" click events rely on to send no
 * parameters. Every event routed here shares the one category string.
 */
private fun reportEvent(name: String, param: Map<String, Any?>? = null) {
    ReportUtils.reportWithParams(AppContext.get(), "homepage_edition_v4", name, param)
}

/**
 * The value type is non-null Any, so a caller cannot store null through this helper.
 */
private fun buildSingleEntryMap(key: String, value: Any): Map<String, Any> {
    val map = android.util.ArrayMap<String, Any>()
    map[key] = value
    return map
}

fun logPageEnter() {
    // 页面进入
    reportEvent("页面进入")
}

fun logPageStayDuration(duration: Long) {
    reportEvent("页面停留时长", buildSingleEntryMap("stay", duration))
}

fun logSearchButtonClick(jumpPage: String) {
    reportEvent("搜索按钮_click", buildSingleEntryMap("ele_jump_page", jumpPage))
}

fun logAvatarClick(jumpPage: String) {
    // 头像_click ele_jump_page
    reportEvent("头像_click", buildSingleEntryMap("ele_jump_page", jumpPage))
}

@JvmStatic
fun logVipIconClick(jumpPage: String, isVip: Boolean) {
    // VIP图标_click ele_jump_page 的路由  pic_vip_type
    val param = android.util.ArrayMap<String, Any>()
    param["ele_jump_page"] = jumpPage
    // Encodes the flag as a number: VIP gives pic_vip_type 1, non-VIP gives 2.
    if (isVip) {
        param["pic_vip_type"] = 1;
    } else {
        param["pic_vip_type"] = 2;
    }
    reportEvent("VIP图标_click", param)
}

fun logTopTwoButtons(order: Int, name: String, jumpPage: String, materialContentUrl: String, adplanid :Long = -1) {
    // 上方两大按钮_click  ele_order ele_show_name ele_jump_page ele_material_url
    val param = android.util.ArrayMap<String, Any>()
    param["ele_order"] = order
    param["ele_show_name"] = name
    param["ele_jump_page"] = jumpPage
    param["ele_material_url"] = materialContentUrl
    reportEvent("上方两大按钮_click", param)
}

/**
 * Reports through two channels. The SDK TrackParams event depends on DeviceFlags.isReportEnabled,
 * while the ReportUtils event below is sent every time.
 */
@JvmStatic
fun logAdPopup(adPlanId: Long, isShow: Boolean, duration: Int, index: Int, count: Int, sequence: Int) {
    val param = android.util.ArrayMap<String, Any>()
    if (DeviceFlags.isReportEnabled) {
        val builder = TrackParams.TrackParamsBuilder()
        builder.setId(adPlanId)
        // The same isShow flag picks both TRACK_SHOW/TRACK_CLICK here and the exposure/click event
        // name below, so the two channels always agree.
        builder.setTrackType(if (isShow) TrackEvent.TRACK_SHOW else TrackEvent.TRACK_CLICK)
        builder.setDuration(duration)
        builder.setIndex(index)
        builder.setCount(count)
        builder.setSequence(sequence)
        trackEvent(builder.build())
    }

    param["adplanid"] = adPlanId
    if (isShow) {
        ReportUtils.reportWithParams(AppContext.get(), "绘本-首页-弹窗广告",  "广告位曝光", param)
    } else {
        ReportUtils.reportWithParams(AppContext.get(), "绘本-首页-弹窗广告", "广告位素材点击", param)

    }
}

/**
 * HomeCardReporter2 calls this with the default isShow, so grid exposures file the show event.
 * Passing isShow false files the click event with the same keys.
 */
fun logFourGridButton(order: Int, name: String, jumpPage: String, materialContentUrl: String, adplanid :Long, isShow: Boolean = true) {
    // 四列按钮_show/四列按钮_click ele_order ele_show_name ele_jump_page ele_material_url
    val param = android.util.ArrayMap<String, Any>()
    param["adplanid"] = adplanid
    param["ele_order"] = order
    param["ele_show_name"] = name
    param["ele_jump_page"] = jumpPage
    param["ele_material_url"] = materialContentUrl

    if (isShow) {
        reportEvent("四列按钮_show", param)
    } else {
        reportEvent("四列按钮_click", param)
    }
}

fun logWordListStart(name: String, jumpPage: String, pos: Int) {
    // 卡片位 名称
    val param = android.util.ArrayMap<String, Any>()
    param["ele_show_name"] = "记单词"
    param["ele_jump_page"] = jumpPage
    reportEvent("卡片位_记单词_开始学习_click", param)
}

fun logCharacterStartLearn(jumpPage: String) {
    reportEvent("卡片位_识字_开始学习_click", buildSingleEntryMap("ele_jump_page", jumpPage))
}

fun logAiTabClick(id: Long) {
    val param = android.util.ArrayMap<String, Any>()
    param["adplanid"] = id
    ReportUtils.reportWithParams(AppContext.get(), "Ai_tab_click", "AI课tab点击",  param)
}

fun logCrazyGuessStart(name: String, jumpPage: String?) {
    // 卡片位 名称
    val param = android.util.ArrayMap<String, Any>()
    param["ele_show_name"] = name
    // When jumpPage is null the key is left out rather than stored as null, because this map only
    // holds non-null values.
    jumpPage?.let {
        param["ele_jump_page"] = it
    }
    reportEvent("卡片位_疯狂猜词_开始学习_click", param)
}

fun logDailyStudyStart(jumpPage: String, index: Int, bookId: Long, studyIndex: Int) {
    val param = android.util.ArrayMap<String, Any>()
    // The content type is fixed to the daily-study type. The id comes from bookId and the day from
    // studyIndex.
    param["ele_material_content_type"] = HomePageType.HPTypeDailyStudy.value
    param["ele_material_content_id"] = bookId
    param["ele_jump_page"] = jumpPage
    param["learned_day_spe"] = studyIndex
    reportEvent("卡片位_每日学_开始学习_click", param)
}

fun logReadingPlanCard(name: String, jumpPage: String) {
    val param = android.util.ArrayMap<String, Any>()
    param["ele_show_name"] = name
    param["ele_jump_page"] = jumpPage
    reportEvent("卡片位_阅读计划_开始学习_click", param)
}

/**
 * Show sends the section event without parameters. hasShow false files the section's "more" click
 * instead, also without parameters.
 */
fun logFreeBookSection(hasShow: Boolean = true) {
    if (hasShow) {
        reportEvent("免费专区_区块_show")
    } else {
        reportEvent("免费专区_区块_更多_click")
    }
}

/**
 * order comes in 1-based from HomeCardReporter2. The content type is always the free-book type,
 * and books_id defaults to 0 when not given.
 */
fun logFreeBookCard(order: Int, jumpPage: String, books_num: Int = 0, books_id: Long = 0L, hasShow: Boolean = true) {
    val param = android.util.ArrayMap<String, Any>()
    param["ele_material_content_type"] = HomePageType.HPTypeFreeBook.value
    param["ele_material_content_id"] = books_id
    param["ele_jump_page"] = jumpPage
    param["ele_order"] = order

    if (hasShow) {
        reportEvent("免费专区_绘本_show", param)
    } else {
        reportEvent("免费专区_绘本_click", param)
    }
}

fun logChineseBookSection(hasShow: Boolean = true) {
    if (hasShow) {
        reportEvent("中文绘本_区块_show")
    } else {
        reportEvent("中文绘本_区块_更多_click")
    }
}

/**
 * ele_order takes order, which defaults to 0. index does not go into the map.
 */
fun logChineseBookButton(jumpPage: String, index: Int, bookId: Long, tag: String, isShow: Boolean = true, order: Int = 0) {
    val param = android.util.ArrayMap<String, Any>()
    param["ele_order"] = order
    param["ele_jump_page"] = jumpPage
    param["ele_addon_tag_spe"] = tag
    param["ele_material_content_type"] = HomePageType.HPTypeChineseBook.value
    param["ele_material_content_id"] = bookId

    if (isShow) {
        reportEvent("中文绘本_小绘本按钮_show", param)
    } else {
        reportEvent("中文绘本_小绘本按钮_click", param)
    }
}

/**
 * type reaches show_type_spe only on show; the "more" click carries no parameters. The reporter
 * passes 1 for English picture books and 2 for albums.
 */
fun logEnglishBookSection(hasShow: Boolean = true, type: Int = -1) {
    // 区块中点击更多，或出现后调用
    if (hasShow) {
        reportEvent("英文绘本_区块_show", buildSingleEntryMap("show_type_spe", type))
    } else {
        reportEvent("英文绘本_区块_更多_click")
    }

}

fun logEnglishBookButton(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    type: Int = -1,
    isShow: Boolean = true,
    isBigBtn: Boolean = false,
    position: Int = 0
) {
    val param = android.util.ArrayMap<String, Any>()
    // English and album books share one content type, so show_type_spe is what separates them.
    param["ele_material_content_type"] = HomePageType.HPTypeEngOrAlbumBook.value
    param["ele_material_content_id"] = bookId
    param["ele_jump_page"] = jumpPage
    param["ele_addon_tag_spe"] = tag
    param["show_type_spe"] = type
    // Only small buttons carry ele_order. A big button's event has no order key at all.
    if (!isBigBtn) {
        param["ele_order"] = position
    }

    // Two flags choose among four event names. For example, isShow false with isBigBtn true files
    // the big-button click.
    if (isShow) {
        if (isBigBtn) {
            reportEvent("英文绘本_大绘本按钮_show", param)
        } else {
            reportEvent("英文绘本_小绘本按钮_show", param)
        }
    } else {
        if (isBigBtn) {
            reportEvent("英文绘本_大绘本按钮_click", param)
        } else {
            reportEvent("英文绘本_小绘本按钮_click", param)
        }
    }
}

fun logChangeBatchButton(batchNumber: Int = 1, isNeedReport: Boolean = true, isEnglish: Boolean = true, bookIds: List<Long>? = null) {
    if (isNeedReport) return
    // The map allows null values because bookIds may be null, and it is stored under bookids
    // as-is. isEnglish picks the English or Chinese event name.
    val param = android.util.ArrayMap<String, Any?>()
    param["switch_to_batch_number"] = batchNumber
    param["bookids"] = bookIds
    if (isEnglish) {
        reportEvent("英文绘本_换一批按钮_click", param)
    } else {
        reportEvent("中文绘本_换一批按钮_click", param)
    }
}

fun logCartoonVideoSection(hasShow: Boolean = true) {
    if (hasShow) {
        // On show, show_type_spe is always 1; the "more" click carries no parameters.
        val param = android.util.ArrayMap<String, Any>()
        param["show_type_spe"] = 1
        reportEvent("动画视频_区块_show", param)
    } else {
        reportEvent("动画视频_区块_更多_click")
    }
}

fun logCartoonVideoButton(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    isShow: Boolean = true,
    isBigBtn: Boolean = false,
    position: Int = 0
) {
    val param = android.util.ArrayMap<String, Any>()
    // Same rule as the English buttons: big buttons carry no ele_order.
    if (!isBigBtn) {
        param["ele_order"] = position
    }
    param["ele_jump_page"] = jumpPage
    param["ele_addon_tag_spe"] = tag
    param["ele_material_content_type"] = HomePageType.HPTypeCartoonTv.value
    param["ele_material_content_id"] = bookId

    if (isShow) {
        if (isBigBtn) {
            reportEvent("动画视频_大绘本按钮_show", param)
        } else {
            reportEvent("动画视频_小绘本按钮_show", param)
        }
    } else {
        if (isBigBtn) {
            reportEvent("动画视频_大绘本按钮_click", param)
        } else {
            reportEvent("动画视频_小绘本按钮_click", param)
        }
    }
}

fun logOptionTabCard(pos: Int, name: String, isShow: Boolean = true, isMore: Boolean = false, jumpPage: String = "") {
    // 卡片位 名称
    val param = android.util.ArrayMap<String, Any>()
    param["ele_order"] = pos
    param["ele_show_name"] = name
    param["ele_jump_page"] = jumpPage

    // isMore is checked before isShow, so isMore true files the "more" click even when isShow is
    // true.
    if (isMore) {
        reportEvent("卡片位_选项卡_更多_click", param)
    } else{
        if (isShow) reportEvent("卡片位_选项卡_show", param)
        else reportEvent("卡片位_选项卡_click", param)
    }
}

fun logFlowCartoonCard(jumpPage: String, contextType: Int, explainId: Long, isShow: Boolean = true, order: Int = 0) {
    val param = android.util.ArrayMap<String, Any>()
    // ele_order is always written. Callers that don't pass order send 0, while HomeCardReporter2
    // passes the adapter position.
    param["ele_order"] = order
    param["ele_jump_page"] = jumpPage
    param["ele_material_content_type"] = contextType
    param["ele_material_content_id"] = explainId
    if (isShow)reportEvent("瀑布流_卡片_show", param)
    else reportEvent("瀑布流_卡片_click", param)
}

/*
 * The names below are what the other holders of the home page (the pad and older card layouts)
 * call. Each files the same event as the method it hands over to.
 */

/** The small permanent row: the same event as logFourGridButton. */
fun logSmallPermanentButton(order: Int, name: String, jumpPage: String, materialContentUrl: String, adplanid: Long, isShow: Boolean = true) {
    // Parameters pass through unchanged, so adplanid and the show/click choice behave exactly as
    // in logFourGridButton.
    logFourGridButton(order, name, jumpPage, materialContentUrl, adplanid, isShow)
}

/** The pad's permanent cards: the same event as logOptionTabCard. */
fun logPadPermanentCard(pos: Int, name: String, isShow: Boolean = true, isMore: Boolean = false, route: String = "") {
    // route fills jumpPage, which defaults to an empty string, as it does in logOptionTabCard.
    logOptionTabCard(pos, name, isShow, isMore, route)
}

/** The same event as logFreeBookSection. */
fun logFreePicBookSection(hasShow: Boolean = true) {
    logFreeBookSection(hasShow)
}

/** The same event as logFreeBookCard. */
fun logFreePicBookButton(order: Int, jumpPage: String, books_num: Int = 0, books_id: Long = 0L, hasShow: Boolean = true) {
    logFreeBookCard(order, jumpPage, books_num, books_id, hasShow)
}

/**
 * The boutique books: the same event as logFreeBookCard. isExposure false reports the click.
 */
fun logBookClick(order: Int, jumpPage: String, books_num: Int = 0, bookId: Long = 0L, isExposure: Boolean = true) {
    // bookId fills books_id and isExposure fills hasShow.
    logFreeBookCard(order, jumpPage, books_num, bookId, isExposure)
}

/** A tap on the boutique section's "more" entry (false), or the section shown (true). */
fun logRouteClick(hasShow: Boolean = true) {
    logFreeBookSection(hasShow)
}

/** The English picture book / album section: the same event as logEnglishBookSection. */
fun logDalteNixSection(hasShow: Boolean = true, type: Int = -1) {
    logEnglishBookSection(hasShow, type)
}

/** The same event as logChineseBookSection, shown. */
fun logChineseBookExposure() {
    logChineseBookSection(true)
}

/** The same event as logCartoonVideoSection, shown. */
fun logCartoonSection() {
    logCartoonVideoSection(true)
}

/** The album books: the same event as logEnglishBookButton; isHeader marks the big button. */
fun logAlbumBookButton(
    jumpPage: String,
    contentType: Int,
    bookId: Long,
    tag: String,
    type: Int = -1,
    showed: Boolean = true,
    isHeader: Boolean = false,
    index: Int = 0
) {
    // contentType goes into the index slot and showed into isShow. index goes into the ele_order
    // slot, which big buttons leave out.
    logEnglishBookButton(jumpPage, contentType, bookId, tag, type, showed, isHeader, index)
}

/** The same event as logEnglishBookButton, with the same parameters. */
fun logEngOrAlbumBookButton(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    type: Int = -1,
    isShow: Boolean = true,
    isBigBtn: Boolean = false,
    order: Int = 0
) {
    logEnglishBookButton(jumpPage, index, bookId, tag, type, isShow, isBigBtn, order)
}

/** The same event as logEnglishBookButton, with the same parameters. */
fun reportAlbumBook(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    type: Int = -1,
    isShow: Boolean = true,
    isBigBtn: Boolean = false,
    order: Int = 0
) {
    logEnglishBookButton(jumpPage, index, bookId, tag, type, isShow, isBigBtn, order)
}

/**
 * The album holder's books: the same event as logEnglishBookButton. isIpBook marks the album's
 * head (big) book. The holder's click handlers pass isVip = false, which reports the click; its
 * exposure calls leave it true, which reports the show.
 */
fun reportBook(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    type: Int = -1,
    isIpBook: Boolean = false,
    isVip: Boolean = true,
    position: Int = 0
) {
    // The arguments are reordered: isVip takes the isShow slot and isIpBook the isBigBtn slot, so
    // their defaults (true, false) report a small-book show.
    logEnglishBookButton(jumpPage, index, bookId, tag, type, isVip, isIpBook, position)
}

/** The album list's click: the same event as logEnglishBookButton. */
fun trackAlbumBookClick(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    type: Int = -1,
    isShow: Boolean = true,
    isBigBtn: Boolean = false,
    position: Int = 0
) {
    logEnglishBookButton(jumpPage, index, bookId, tag, type, isShow, isBigBtn, position)
}

/** The book list's click: the same event as logChineseBookButton. */
fun trackBookClick(jumpPage: String, index: Int, bookId: Long, tag: String, isShow: Boolean = true, position: Int = 0) {
    // position fills order, which becomes ele_order. The default 0 applies when it is not given.
    logChineseBookButton(jumpPage, index, bookId, tag, isShow, position)
}

/** The same event as logChineseBookButton. */
fun logChineseSmallBookButton(jumpPage: String, index: Int, bookId: Long, tag: String, isShow: Boolean = true, position: Int = 0) {
    // Forwards exactly as trackBookClick does, so both file identical events.
    logChineseBookButton(jumpPage, index, bookId, tag, isShow, position)
}

/** The cartoon list's click: the same event as logCartoonVideoButton. */
fun trackCartoonClick(
    jumpPage: String,
    index: Int,
    bookId: Long,
    tag: String,
    isShow: Boolean = true,
    isBigBtn: Boolean = false,
    position: Int = 0
) {
    // The big-button flag again decides whether ele_order appears and which event name is used.
    logCartoonVideoButton(jumpPage, index, bookId, tag, isShow, isBigBtn, position)
}

/** The cartoons shown: the same event as logCartoonVideoButton; isHead marks the big one. */
fun logCartoonVideoExposure(jumpPage: String, index: Int, bookId: Long, tag: String, isShow: Boolean = true, isHead: Boolean = false, position: Int = 0) {
    // isHead takes the isBigBtn slot, so the head cartoon reports the big-button event with no
    // order.
    logCartoonVideoButton(jumpPage, index, bookId, tag, isShow, isHead, position)
}

/** The feed cards: the same event as logFlowCartoonCard, with the adapter position as order. */
fun logFlowCardButton(jumpPage: String, contextType: Int, explainId: Long, isShow: Boolean = true, position: Int = 0) {
    // position becomes ele_order. HomeCardReporter2 calls logFlowCartoonCard directly instead of
    // going through this.
    logFlowCartoonCard(jumpPage, contextType, explainId, isShow, position)
}
}
