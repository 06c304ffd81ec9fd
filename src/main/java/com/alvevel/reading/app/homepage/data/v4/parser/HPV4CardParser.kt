/*
 * Turns one home-page card JSON object into a typed HPV4BaseData card, or into null when the card
 * cannot be shown. convert reads the integer "type", compares it with HomePageType values in a
 * fixed order, and passes the object to one private parse method or to MockAdSource. Most parsers
 * fetch the payload with CardJsonHelper.getCardData, read one named object or array from it, and
 * take title, route and subtitle from the outer object. They fill bean objects with opt* reads and
 * wrap them in the matching HPData class. Item-count limits decide whether a list card is kept.
 * The class has no fields, so one instance can convert any number of cards, and the companion
 * helpers need no instance.
 */
package com.alvevel.reading.app.homepage.data.v4.parser

import com.alvevel.business.util.JsonUtil
import com.alvevel.business.util.mode.AppModeManager
import com.alvevel.reading.app.homepage.CardJsonHelper
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.JsonConverter
import com.alvevel.reading.app.homepage.data.v4.beans.HPAlbumBookBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPAudioListenLevelBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPBigPermanentBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPCNStudyBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPENStudyBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPFlowAdBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPHanziBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPQuBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPSocialBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPStudyBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPWordBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAlbumBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAudioListenLevel
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBigPermanent
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataBoutiqueBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataChineseBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataENStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowAd
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowRecommendPicBook
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowSocial
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataHanzi
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataWord
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import org.json.JSONException
import org.json.JSONObject

class HPV4CardParser: JsonConverter<JSONObject, HPV4BaseData?> {

    /**
     * parsePictureBooks uses this check to require a non-empty title for HPTypeChineseBook and
     * HPTypeFreeBook only. Every picture-book type still needs a non-empty route.
     */
    private fun isChineseOrFreeBook(type: HomePageType): Boolean {
        return type == HomePageType.HPTypeChineseBook ||
                type == HomePageType.HPTypeFreeBook
    }

    companion object {
        /**
         * Names the picture-book types whose list parsePictureBooks cuts off at six books:
         * HPTypeFreeBook, HPTypeChineseBookV2 and HPTypeEngV2. Flow picture-book types are not
         * listed here, so their lists keep every element.
         */
        fun isDalteNixType(type: HomePageType): Boolean {
            return HomePageType.HPTypeFreeBook == type ||
                    HomePageType.HPTypeChineseBookV2 == type ||
                    HomePageType.HPTypeEngV2 == type
        }

        /**
         * Maps a picture-book type to the JSON array key that parsePictureBooks reads. Every other
         * type, including the Chinese and English V2 cards, falls back to "daltenix".
         */
        fun getArrayKey(type: HomePageType): String {
            if (type == HomePageType.HPTypeFlowBook) {
                return "wf_pb"
            }
            if (type == HomePageType.HPTypeFlowBookRecommend) {
                return "wf_pb_recommend"
            }
            if (type == HomePageType.HPTypeFreeBook) {
                return "pb_free"
            }
            return "daltenix"
        }

        /**
         * 流量广告
         */
        @Throws(JSONException::class)
        fun parseFlowAd(originData: JSONObject): HPV4BaseData? {
            // Only element 0 of "wf_ad" becomes a card, and any further ads in the array are
            // ignored. A missing card payload, a missing array or an empty array gives null. If
            // element 0 is not a JSON object, getJSONObject throws a JSONException, which the
            // @Throws declaration passes to the caller.
            val cardData = CardJsonHelper.getCardData(originData) ?: return null
            val adArray = cardData.optJSONArray("wf_ad") ?: return null
            if (adArray.length() < 1) {
                return null
            }
            val firstJson = adArray.getJSONObject(0)
            val id = firstJson.optLong("id")
            val title = firstJson.optString("title")
            val desc = firstJson.optString("desc")
            val cover = firstJson.optString("cover")
            val route = firstJson.optString("route")
            // optInt and optLong give 0 for missing size and id keys, and optString gives an empty
            // string for missing text. So an ad without cover_h or cover_w still builds, with both
            // sizes set to 0.
            val coverHeight = firstJson.optInt("cover_h")
            val coverWidth = firstJson.optInt("cover_w")
            val bean = HPFlowAdBean(id, title, desc, cover, route, coverHeight, coverWidth)
            return HPDataFlowAd(bean)
        }
    }

    /**
     * Builds the listening-level card from the "listen" object in the card payload. Title and
     * route come from the outer card through CardJsonHelper, not from "listen". Both must be
     * non-empty or no card is built.
     */
    private fun parseAudioListenLevel(json: JSONObject): HPV4BaseData? {
        // result stays null on every early return and is assigned only once the bean is complete.
        var result: HPV4BaseData? = null
        val cardJson = CardJsonHelper.getCardData(json) ?: return result
        val listen = cardJson.optJSONObject("listen") ?: return result
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return result
        }
        val background = listen.optString("background")
        val todayLabel = listen.optString("today_label")
        val todayName = listen.optString("today_name")
        val levelLabel = listen.optString("level_label")
        val level = listen.optString("level")
        // This "route" belongs to the level inside "listen" and is stored in the bean. It is
        // separate from the card-level route passed to HPDataAudioListenLevel below.
        val levelRoute = listen.optString("route")
        val btnText = listen.optString("btn_text")
        // optInt gives 0 when a key is missing, so a level with no progress data reads as current
        // 0 of total 0.
        val current = listen.optInt("current")
        val total = listen.optInt("total")
        val cover = listen.optString("cover")
        val promUrl = listen.optString("prom_url")
        val promText = listen.optString("prom_text")
        val id = listen.optLong("id")
        val bean = HPAudioListenLevelBean(
            background,
            todayLabel,
            todayName,
            levelLabel,
            level,
            levelRoute,
            btnText,
            current,
            total,
            cover,
            promUrl,
            promText,
            id
        )
        result = HPDataAudioListenLevel(
            title,
            route,
            bean
        )
        return result
    }

    /**
     * Builds the large entry card from "entry_recommend". Each element supplies only a cover and a
     * route. This card does not check a title or a route.
     */
    private fun parseBigPermanent(json: JSONObject): HPV4BaseData? {
        val cardData = CardJsonHelper.getCardData(json) ?: return null
        val entryRecommendData = cardData.optJSONArray("entry_recommend") ?: return null
        if (entryRecommendData.length() < 1) {
            return null
        }
        val unitBeans = arrayListOf<HPBigPermanentBean>()
        for (index in 0 until entryRecommendData.length()) {
            // getJSONObject throws a JSONException for an element that is not an object, so one
            // bad entry aborts the whole card instead of being skipped.
            val entryData = entryRecommendData.getJSONObject(index)
            entryData?.let {
                val cover = it.optString("cover")
                val route = it.optString("route")
                val bean = HPBigPermanentBean(cover, route)
                unitBeans.add(bean)
            }
        }
        // 必须>=2才正常
        if (unitBeans.size < 2) {
            return null
        }
        // The type is fixed here because convert routes only HPTypeBigPermanent to this parser.
        val type = HomePageType.HPTypeBigPermanent
        return HPDataBigPermanent(type, unitBeans)
    }

    /**
     * Same shape as parseAudioListenLevel, but it reads the "graded_reading" object and wraps the
     * result in HPDataCNStudy. Title and route from the outer card must both be non-empty.
     */
    private fun parseCNStudy(json: JSONObject): HPV4BaseData? {
        var result: HPV4BaseData? = null
        val cardJson = CardJsonHelper.getCardData(json) ?: return result
        val gradedReading = cardJson.optJSONObject("graded_reading") ?: return result
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return result
        }
        val background = gradedReading.optString("background")
        val todayLabel = gradedReading.optString("today_label")
        val todayName = gradedReading.optString("today_name")
        val levelLabel = gradedReading.optString("level_label")
        val level = gradedReading.optString("level")
        // The level's own "route" in "graded_reading" goes into the bean. The card route passed to
        // HPDataCNStudy is separate.
        val levelRoute = gradedReading.optString("route")
        val btnText = gradedReading.optString("btn_text")
        val current = gradedReading.optInt("current")
        val total = gradedReading.optInt("total")
        val cover = gradedReading.optString("cover")
        val promUrl = gradedReading.optString("prom_url")
        val promText = gradedReading.optString("prom_text")
        val id = gradedReading.optLong("id")
        val bean = HPCNStudyBean(
            background,
            todayLabel,
            todayName,
            levelLabel,
            level,
            levelRoute,
            btnText,
            current,
            total,
            cover,
            promUrl,
            promText,
            id
        )
        result = HPDataCNStudy(title, route, bean)
        return result
    }

    /**
     * Serves two card types. HPTypeCartoonTv reads "cartoon", needs a title and a route, keeps at
     * most three items and is dropped with fewer than three. Any other type reads "wf_cartoon";
     * convert passes HPTypeFlowCartoon here. Those types skip the title and route check and keep
     * every item. Example: a TV array of 5 stops at 3 and gives HPDataCartoon, a TV array of 2
     * gives null, and a flow array of 2 gives HPDataFlowCartoon with 2 items.
     */
    private fun parseCartoon(type: HomePageType, json: JSONObject): HPV4BaseData? {
        val cardData = CardJsonHelper.getCardData(json) ?: return null
        val key = if (HomePageType.HPTypeCartoonTv == type) {
            "cartoon"
        } else {
            "wf_cartoon"
        }
        val cartoonArray = cardData.optJSONArray(key) ?: return null
        if (cartoonArray.length() < 1) {
            return null
        }
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        val subtitle = CardJsonHelper.getSubtitle(json)
        // Only the TV card shows a header, so only it needs title and route. The subtitle is never
        // checked and may be empty.
        if (HomePageType.HPTypeCartoonTv == type && (title.isNullOrEmpty() || route.isNullOrEmpty())) {
            return null
        }
        val cartoonBeans = arrayListOf<HPCartoonBean>()
        for (index in 0 until cartoonArray.length()) {
            val cartoonJson = cartoonArray.getJSONObject(index) ?: continue
            val id = cartoonJson.optLong("id")
            val cover = cartoonJson.optString("cover")
            val bookTitle = cartoonJson.optString("title")
            val bookRoute = cartoonJson.optString("route")
            // optBoolean gives false for a missing "lock" key, so an item without it is treated as
            // unlocked.
            val locked = cartoonJson.optBoolean("lock")
            val bookTag = cartoonJson.optString("tag")
            val bookTagCover = cartoonJson.optString("tag_cover")
            val views = cartoonJson.optString("views")
            val flagCover = cartoonJson.optString("flag_cover")
            val coverHeight = cartoonJson.optInt("cover_h")
            val coverWidth = cartoonJson.optInt("cover_w")
            cartoonBeans.add(
                HPCartoonBean(
                    id,
                    cover,
                    bookTitle,
                    bookRoute,
                    locked,
                    bookTag,
                    bookTagCover,
                    views,
                    flagCover,
                    coverHeight,
                    coverWidth
                )
            )
            // The check runs after each add, so the TV list stops on the third item and never
            // holds more than three.
            if ((HomePageType.HPTypeCartoonTv == type) && (cartoonBeans.size == 3)) {
                break
            }
        }
        if (cartoonBeans.isEmpty()) {
            return null
        }
        return if (HomePageType.HPTypeCartoonTv != type) {
            HPDataFlowCartoon(cartoonBeans)
        } else {
            // The TV card needs exactly three items. Because of the break above, any size of 3
            // here means the array had three or more entries.
            if (cartoonBeans.size < 3) {
                null
            } else {
                HPDataCartoon(title, route, subtitle, cartoonBeans)
            }
        }
    }

    /**
     * Returns null whenever AppModeManager reports isShuangHouOnly, before any JSON is read.
     * Otherwise it builds HPDataCrazyQuiz from the "challenge_game" object. Unlike the other
     * header cards, it does not check title or route for emptiness.
     */
    private fun parseCrazyQuiz(type: HomePageType, json: JSONObject): HPV4BaseData? {
        var result: HPV4BaseData? = null
        var appModeManager = AppModeManager.getInstance()
        var isMode = appModeManager.isShuangHouOnly()
        if (isMode) {
            return result
        }
        val cardJson = CardJsonHelper.getCardData(json) ?: return result
        val challengeGame = cardJson.optJSONObject("challenge_game") ?: return result
        // The object is turned back into text and handed to JsonUtil.fromJson, so the
        // HPDataCrazyQuiz fields come straight from the JSON keys rather than from opt* reads.
        val data = JsonUtil.fromJson(challengeGame.toString(), HPDataCrazyQuiz::class.java)
        // Route and title are assigned after deserialising. The outer card values therefore
        // replace whatever fromJson put in those two properties.
        data.route = CardJsonHelper.getRoute(json)
        data.title = CardJsonHelper.getTitle(json)
        result = data
        return result
    }

    /**
     * Builds the daily-study card from "daily_study", with the same title and route checks as the
     * other study cards. Besides the level progress fields, this bean also carries "day_url" and a
     * "days" count.
     */
    private fun parseDailyStudy(json: JSONObject): HPV4BaseData? {
        val cardJson = CardJsonHelper.getCardData(json) ?: return null
        val dailyStudy = cardJson.optJSONObject("daily_study") ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return null
        }
        val background = dailyStudy.optString("background")
        val bookLabel = dailyStudy.optString("book_label")
        val bookName = dailyStudy.optString("book_name")
        val levelLabel = dailyStudy.optString("level_label")
        val level = dailyStudy.optString("level")
        // "route" here is the book or level link stored in HPStudyBean, separate from the card
        // route passed to HPDataStudy.
        val levelRoute = dailyStudy.optString("route")
        val btnText = dailyStudy.optString("btn_text")
        val current = dailyStudy.optInt("current")
        val total = dailyStudy.optInt("total")
        val cover = dailyStudy.optString("cover")
        val dayUrl = dailyStudy.optString("day_url")
        // A missing "days" key reads as 0 through optInt.
        val days = dailyStudy.optInt("days")
        val id = dailyStudy.optLong("id")
        val data = HPStudyBean(
            background,
            bookLabel,
            bookName,
            levelLabel,
            level,
            levelRoute,
            btnText,
            current,
            total,
            cover,
            dayUrl,
            days,
            id
        )
        return HPDataStudy(
            title,
            route,
            data
        )
    }

    /**
     * Builds the English-study card from the "level_read" object. This bean has no current or
     * total progress counts: only level text, cover, link, button text and id.
     */
    private fun parseENStudy(json: JSONObject): HPV4BaseData? {
        var result: HPV4BaseData? = null
        val cardJson = CardJsonHelper.getCardData(json) ?: return result
        val graded = cardJson.optJSONObject("level_read") ?: return result
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return result
        }
        val background = graded.optString("background")
        val levelLabel = graded.optString("level_label")
        val levelName = graded.optString("level_name")
        val levelDesc = graded.optString("level_desc")
        val cover = graded.optString("cover")
        // The level's own link inside "level_read". The card header route comes from
        // CardJsonHelper.getRoute instead.
        val levelRoute = graded.optString("route")
        val btnText = graded.optString("btn_text")
        val id = graded.optLong("id")
        val bean = HPENStudyBean(
            background,
            levelLabel,
            levelName,
            levelDesc,
            cover,
            levelRoute,
            btnText,
            id
        )
        result = HPDataENStudy(title, route, bean)
        return result
    }

    /**
     * Builds the character-learning card from the "literacy" object, after the usual non-empty
     * title and route check. Unlike parseWord, this bean has no cover.
     */
    private fun parseHanzi(json: JSONObject): HPV4BaseData? {
        var result: HPV4BaseData? = null
        val cardJson = CardJsonHelper.getCardData(json) ?: return result
        val literacy = cardJson.optJSONObject("literacy") ?: return result
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return result
        }
        val background = literacy.optString("background")
        val wordLabel = literacy.optString("word_label")
        val wordNext = literacy.optString("word_next")
        val levelLabel = literacy.optString("level_label")
        val level = literacy.optString("level")
        val levelRoute = literacy.optString("route")
        val btnText = literacy.optString("btn_text")
        // Progress counts default to 0 when missing, so the bean may hold 0 of 0.
        val current = literacy.optInt("current")
        val total = literacy.optInt("total")
        val id = literacy.optLong("id")
        val hanziBean = HPHanziBean(
            background,
            wordLabel,
            wordNext,
            levelLabel,
            level,
            levelRoute,
            btnText,
            current,
            total,
            id
        )
        result = HPDataHanzi(
            title,
            route,
            hanziBean
        )
        return result
    }

    /**
     * Reads the array named by getArrayKey, so HPTypeFlowBook reads "wf_pb" and
     * HPTypeChineseBookV2 or HPTypeEngV2 read "daltenix". It builds one HPDalteNixBean per
     * element, then chooses the wrapper by type. Each element carries its own route, separate from
     * the card route.
     */
    private fun parsePictureBooks(type: HomePageType, json: JSONObject): HPV4BaseData? {
        val cardData = CardJsonHelper.getCardData(json) ?: return null
        val picKey = getArrayKey(type)
        val picArray = cardData.optJSONArray(picKey) ?: return null
        if (picArray.length() < 1) {
            return null
        }
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        val subTitle = CardJsonHelper.getSubtitle(json)
        // && binds tighter than ||, so a non-empty route is required for every type, while the
        // title test applies only to the types accepted by isChineseOrFreeBook. For example,
        // HPTypeFlowBook with an empty title but a route passes this check.
        if ((isChineseOrFreeBook(type) && title.isNullOrEmpty()) || route.isNullOrEmpty()) {
            return null
        }
        val unitBeans = arrayListOf<HPDalteNixBean>()
        for (index in 0 until picArray.length()) {
            // A non-object element makes getJSONObject throw a JSONException, which ends the whole
            // conversion.
            val picJson = picArray.getJSONObject(index) ?: continue
            val id = picJson.optLong("id")
            val bookTitle = picJson.optString("title")
            val desc = picJson.optString("desc")
            val cover = picJson.optString("cover")
            val flagCover = picJson.optString("flag_cover")
            val bookRoute = picJson.optString("route")
            // A missing cover_h or cover_w reads as 0.
            val coverHeight = picJson.optInt("cover_h")
            val coverWidth = picJson.optInt("cover_w")
            val bookTag = picJson.optString("tag")
            val bookTagCover = picJson.optString("tag_cover")
            val difficultyName = picJson.optString("difficultyname")
            val difficultyPic = picJson.optString("difficultypic")
            unitBeans.add(
                HPDalteNixBean(
                    id,
                    bookTitle,
                    desc,
                    cover,
                    flagCover,
                    bookRoute,
                    coverHeight,
                    coverWidth,
                    bookTag,
                    bookTagCover,
                    difficultyName,
                    difficultyPic
                )
            )
            // Types from isDalteNixType stop after 6 books. Flow types keep every element of
            // the array.
            if ((unitBeans.size == 6) && isDalteNixType(type)){
                break
            }
        }
        if (unitBeans.isEmpty()) {
            return null
        }
        // Only four types give a card. The two flow types accept any non-empty list.
        // HPTypeChineseBookV2 and HPTypeEngV2 need six books, and the loop never goes past six, so
        // the size is exactly 6. Example: an EngV2 array of 8 stops at 6 and gives
        // HPDataEngPicBook, while an array of 5 gives null. Any other type, HPTypeFreeBook
        // included, gives null after parsing.
        return when(type) {
            HomePageType.HPTypeFlowBook -> HPDataFlowPicBook(unitBeans)
            HomePageType.HPTypeFlowBookRecommend -> HPDataFlowRecommendPicBook(unitBeans)
            HomePageType.HPTypeChineseBookV2 -> {
                if (unitBeans.size < 6) {
                    null
                }else {
                    HPDataChineseBook(title, route, subTitle, unitBeans)
                }
            }
            HomePageType.HPTypeEngV2 -> {
                if (unitBeans.size < 6) {
                    null
                }else {
                    HPDataEngPicBook(title, route, subTitle, unitBeans)
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * The "boutique" array mixes a leading item with plain picture books. If element 0 has "type"
     * 2, it becomes the first picture book and the card needs six books. If it has "type" 1, it
     * becomes an album header and the card needs three more books. Any other type value rejects
     * the card.
     */
    private fun parseBoutique(json: JSONObject): HPV4BaseData? {
        val cardData = CardJsonHelper.getCardData(json) ?: return null
        val pulseData = cardData.optJSONArray("boutique") ?: return null
        if (pulseData.length() < 1) {
            return null
        }
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        val subttile = CardJsonHelper.getSubtitle(json)
        // "pic" is read from the outer card object, not from the card payload, and only
        // HPDataBoutiqueBook uses it.
        val pickBg = json.optString("pic")
        // The card's title and route must both be non-empty. The subtitle is not checked.
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return null
        }
        val picturebooks = arrayListOf<HPDalteNixBean>()
        val firstJson = pulseData.getJSONObject(0) ?: return null
        // optInt gives 0 for a missing "type", which falls into the else branch and rejects the
        // card.
        val firstDataType = firstJson.optInt("type")
        val firstDataIsAlbum: Boolean
        var albumBean: HPAlbumBookBean? = null
        when(firstDataType) {
            2 -> {
                firstDataIsAlbum = false
                val id = firstJson.optLong("id")
                val bookTitle = firstJson.optString("title")
                val desc = firstJson.optString("desc")
                val cover = firstJson.optString("cover")
                val flagCover = firstJson.optString("flag_cover")
                val bookRoute = firstJson.optString("route")
                val difficultyName = firstJson.optString("difficultyname")
                val difficultyPic = firstJson.optString("difficultypic")
                // Only the first six arguments and level/levelCover are passed. The constructor's
                // defaults fill the size and tag arguments that parsePictureBooks sets, so
                // boutique books never carry cover sizes or tags.
                picturebooks.add(
                    HPDalteNixBean(
                        id,
                        bookTitle,
                        desc,
                        cover,
                        flagCover,
                        bookRoute,
                        level = difficultyName,
                        levelCover = difficultyPic
                    )
                )
            }
            1 -> {
                firstDataIsAlbum = true
                val id = firstJson.optLong("id")
                val bookTitle = firstJson.optString("title")
                val desc = firstJson.optString("desc")
                val cover = firstJson.optString("cover")
                val icon = firstJson.optString("icon")
                val bookRoute = firstJson.optString("route")
                val difficultyName = firstJson.optString("difficultyname")
                val difficultyPic = firstJson.optString("difficultypic")
                // The album item becomes the card header and is not added to picturebooks. The
                // later elements are all counted as books.
                albumBean = HPAlbumBookBean(
                    id,
                    bookTitle,
                    desc,
                    cover,
                    icon,
                    bookRoute,
                    difficultyName,
                    difficultyPic
                )
            }
            else -> {
                return null
            }
        }
        // Starts at 1 because element 0 was handled above. Every later element is read as a
        // picture book, whatever its own "type".
        for (index in 1 until pulseData.length()) {
            val picJson = pulseData.getJSONObject(index) ?: continue
            val id = picJson.optLong("id")
            val bookTitle = picJson.optString("title")
            val desc = picJson.optString("desc")
            val cover = picJson.optString("cover")
            val flagCover = picJson.optString("flag_cover")
            val bookRoute = picJson.optString("route")
            val difficultyName = picJson.optString("difficultyname")
            val difficultyPic = picJson.optString("difficultypic")
            picturebooks.add(
                HPDalteNixBean(
                    id,
                    bookTitle,
                    desc,
                    cover,
                    flagCover,
                    bookRoute,
                    level = difficultyName,
                    levelCover = difficultyPic
                )
            )
            // Album cards stop at three books. Other cards stop at six, where a type-2 first item
            // already counts as one. Example: a type-2 first item plus 7 more elements stops when
            // the list reaches 6.
            if ((firstDataIsAlbum && (picturebooks.size == 3)) || picturebooks.size == 6) {
                break
            }
        }
        // Both layouts need at least three books. Example: an album header followed by only 2
        // books gives null.
        if (picturebooks.size < 3) {
            return null
        }
        // An album card returns with exactly three books, because the loop stops at three and the
        // check above needs three.
        if (firstDataIsAlbum && (albumBean != null)) {
            return HPDataAlbumBook(
                title,
                route,
                subttile,
                albumBean,
                picturebooks
            )
        }
        // A non-album card needs six books. Example: a type-2 first item plus 4 more elements
        // gives 5 books, which passes the check above but ends in null here.
        if (picturebooks.size >= 6) {
            return HPDataBoutiqueBook(
                title,
                route,
                subttile,
                picturebooks,
                pickBg
            )
        }
        return null
    }

    /**
     * Builds the flow dubbing card from "wf_dub". Every element is kept, with no cap, and there is
     * no card title or route check. Each item has its own route and title.
     */
    private fun parseFlowQu(json: JSONObject): HPV4BaseData? {
        val cardData = CardJsonHelper.getCardData(json) ?: return null
        val flowQuArray = cardData.optJSONArray("wf_dub") ?: return null
        if (flowQuArray.length() < 1) {
            return null
        }
        val quBeans = arrayListOf<HPQuBean>()
        for (index in 0 until flowQuArray.length()) {
            val quJson = flowQuArray.getJSONObject(index) ?: continue
            val id = quJson.optLong("id")
            val cover = quJson.optString("cover")
            val route = quJson.optString("route")
            val tag = quJson.optString("tag")
            val tagCover = quJson.optString("tag_cover")
            val flagCover = quJson.optString("flag_cover")
            val lrtitle = quJson.optString("title")
            // Sizes default to 0 when cover_h or cover_w is missing.
            val coverHeight = quJson.optInt("cover_h")
            val coverWidth = quJson.optInt("cover_w")
            quBeans.add(
                HPQuBean(
                    id,
                    cover,
                    route,
                    tag,
                    tagCover,
                    flagCover,
                    lrtitle,
                    coverHeight,
                    coverWidth
                )
            )
        }
        // Non-empty after the length check above, unless no element produced a bean.
        if (quBeans.isEmpty()) {
            return null
        }
        return HPDataFlowQu(quBeans)
    }

    /**
     * Builds the flow social card from "wf_social". As with parseFlowQu, every element is kept,
     * with no cap, and title and route are read per item rather than from the card header.
     */
    private fun parseFlowSocial(json: JSONObject): HPV4BaseData? {
        val cardData = CardJsonHelper.getCardData(json) ?: return null
        val socialArray = cardData.optJSONArray("wf_social") ?: return null
        if (socialArray.length() < 1) {
            return null
        }
        val socialBeans = arrayListOf<HPSocialBean>()
        for (index in 0 until socialArray.length()) {
            val socialJson = socialArray.getJSONObject(index) ?: continue
            val id = socialJson.optLong("id")
            val cover = socialJson.optString("cover")
            val title = socialJson.optString("title")
            val route = socialJson.optString("route")
            val profile = socialJson.optString("profile")
            val nickname = socialJson.optString("nickname")
            // Missing sizes read as 0 through optInt.
            val coverHeight = socialJson.optInt("cover_h")
            val coverWidth = socialJson.optInt("cover_w")
            socialBeans.add(
                HPSocialBean(
                    id,
                    cover,
                    title,
                    route,
                    profile,
                    nickname,
                    coverHeight,
                    coverWidth
                )
            )
        }
        if (socialBeans.isEmpty()) {
            return null
        }
        return HPDataFlowSocial(socialBeans)
    }

    /**
     * Builds the split card from the "title" key of "split_title". No route or header fields are
     * read.
     */
    private fun parseSplit(json: JSONObject): HPV4BaseData? {
        val cardJson = CardJsonHelper.getCardData(json) ?: return null
        val splitJson = cardJson.optJSONObject("split_title") ?: return null
        val title = splitJson.optString("title") ?: return null
        return HPDataSpilt(
            title
        )
    }

    /**
     * Builds the word-recitation card from "recite_word". It needs a non-empty card title and
     * route, and the bean adds a cover to the fields used by parseHanzi.
     */
    private fun parseWord(json: JSONObject): HPV4BaseData? {
        val cardJson = CardJsonHelper.getCardData(json) ?: return null
        val recite = cardJson.optJSONObject("recite_word") ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) {
            return null
        }
        val background = recite.optString("background")
        val wordLabel = recite.optString("word_label")
        val wordNext = recite.optString("word_next")
        val levelLabel = recite.optString("level_label")
        val level = recite.optString("level")
        // The word level's own link, kept in HPWordBean. The card route is separate.
        val levelRoute = recite.optString("route")
        val btnText = recite.optString("btn_text")
        val current = recite.optInt("current")
        val total = recite.optInt("total")
        val cover = recite.optString("cover")
        val id = recite.optLong("id")
        val wordBean = HPWordBean(
            background,
            wordLabel,
            wordNext,
            levelLabel,
            level,
            levelRoute,
            btnText,
            current,
            total,
            cover,
            id
        )
        return HPDataWord(title ,  route, wordBean)
    }

    /**
     * Dispatches on the integer "type". The branches are tested in order and the first match
     * decides the parser. HPTypeADTopBanner, HPTypeADTopLR and HPTypeSmallPermanent go to
     * MockAdSource. HPTypeFlowBookRecommend and any unmatched value give null. A JSONException
     * thrown inside a parser propagates to the caller.
     */
    @Throws(JSONException::class)
    override fun convert(originData: JSONObject): HPV4BaseData? {
        // optInt gives 0 when "type" is absent or not a number, so such a card is handled by
        // whichever branch's HomePageType value equals 0, or by the final else.
        val type = originData.optInt("type")
        val data: HPV4BaseData?
        if (type == HomePageType.HPTypeADTopBanner.value) {
            data = MockAdSource.toBanner(originData)
        }else if (type == HomePageType.HPTypeADTopLR.value) {
            data = MockAdSource.toLr(originData)
        }else if (type == HomePageType.HPTypeBigPermanent.value) {
            data = parseBigPermanent(originData)
        }else if (type == HomePageType.HPTypeSmallPermanent.value) {
            data = MockAdSource.toSmallPermanent(originData)
        }else if (type == HomePageType.HPTypeDailyStudy.value) {
            data = parseDailyStudy(originData)
        }else if (type == HomePageType.HPTypeStudyWord.value) {
            data = parseWord(originData)
        }else if (type == HomePageType.HPTypeStudyHanzi.value) {
            data = parseHanzi(originData)
        }else if (type == HomePageType.HPTypeCNStudy.value) {
            data = parseCNStudy(originData)
        }else if (type == HomePageType.HPTypeENStudy.value) {
            data = parseENStudy(originData)
        }else if (type == HomePageType.HPTypeCrazyQuiz.value) {
            // parseCrazyQuiz returns null in the mode checked through AppModeManager, so this type
            // yields no card in that mode.
            data = parseCrazyQuiz(HomePageType.HPTypeCrazyQuiz, originData)
        }else if (type == HomePageType.HPTypePickOrAlbum.value) {
            data = parseBoutique(originData)
        }else if (type == HomePageType.HPTypeChineseBookV2.value) {
            // The two V2 types share parsePictureBooks. The type passed in chooses the "daltenix"
            // key, the six-book cap and the wrapper class.
            data = parsePictureBooks(HomePageType.HPTypeChineseBookV2, originData)
        }else if (type == HomePageType.HPTypeEngV2.value) {
            data = parsePictureBooks(HomePageType.HPTypeEngV2, originData)
        }else if (type == HomePageType.HPTypeCartoonTv.value) {
            // HPTypeCartoonTv and HPTypeFlowCartoon share parseCartoon. The type passed in chooses
            // the array key, the three-item rule and the wrapper.
            data = parseCartoon(HomePageType.HPTypeCartoonTv, originData)
        }else if (type == HomePageType.HPTypeSpiltType.value) {
            data = parseSplit(originData)
        }else if (type == HomePageType.HPTypeFlowBook.value) {
            // Flow picture books read "wf_pb" and keep every element of the array.
            data = parsePictureBooks(HomePageType.HPTypeFlowBook, originData)
        }else if (type == HomePageType.HPTypeFlowBookRecommend.value) {
            // recommended flow books yield no card
            data = null
        }else if (type == HomePageType.HPTypeFlowAD.value) {
            // parseFlowAd is the public companion function, so other code can call it without a
            // parser instance.
            data = parseFlowAd(originData)
        }else if (type == HomePageType.HPTypeFlowCartoon.value) {
            data = parseCartoon(HomePageType.HPTypeFlowCartoon, originData)
        }else if (type == HomePageType.HPTypeFlowQu.value) {
            data = parseFlowQu(originData)
        }else if (type == HomePageType.HPTypeFlowSocial.value) {
            data = parseFlowSocial(originData)
        }else if (type == HomePageType.HPTypeAudioListenLevel.value) {
            data = parseAudioListenLevel(originData)
        }else {
            data = null
        }
        return data
    }
}
