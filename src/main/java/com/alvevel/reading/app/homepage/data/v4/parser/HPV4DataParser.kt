/*
 * Turns one card of the V4 home page feed, given as a JSONObject, into a typed HPV4BaseData item,
 * or null when the card should produce nothing. convert reads the card's numeric "type" and hands
 * the card to one parser. Banner, left-right and small permanent ads go to MockAdSource, and flow
 * ads go to HPV4CardParser. Each local parser fetches the card's data object through
 * CardJsonHelper, then an inner object or array under a type-specific key. It copies fields with
 * org.json opt* reads, so a missing string becomes "" and a missing number becomes 0, and it wraps
 * the beans in an HPV4BaseData subclass. The parser keeps no state between calls, so each convert
 * call stands alone.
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
import org.json.JSONObject

/**
 * 首页 V4 无限流，单数据项 转换器
 */
class HPV4DataParser : JsonConverter<JSONObject, HPV4BaseData?> {

    /**
     * Decides whether parsePictureBooks must reject an empty card title. Only HPTypeChineseBook
     * and HPTypeFreeBook count. For every other type only the route is required.
     */
    private fun isChineseOrFreeBook(type: HomePageType): Boolean =
        type == HomePageType.HPTypeChineseBook || type == HomePageType.HPTypeFreeBook

    /**
     * A card with no "type" key reads as 0 and is matched like any other number. Unmatched numbers
     * fall to the else branch and give null. The picture book and cartoon branches pass the enum
     * constant itself, because those parsers choose keys, caps and result classes from it.
     */
    override fun convert(originData: JSONObject): HPV4BaseData? =
        when (originData.optInt("type")) {
            HomePageType.HPTypeADTopBanner.value -> MockAdSource.toBanner(originData)
            HomePageType.HPTypeADTopLR.value -> MockAdSource.toLr(originData)
            HomePageType.HPTypeBigPermanent.value -> parseBigPermanent(originData)
            HomePageType.HPTypeSmallPermanent.value -> MockAdSource.toSmallPermanent(originData)
            HomePageType.HPTypeDailyStudy.value -> parseDailyStudy(originData)
            HomePageType.HPTypeStudyWord.value -> parseWord(originData)
            HomePageType.HPTypeStudyHanzi.value -> parseHanzi(originData)
            HomePageType.HPTypeCNStudy.value -> parseCNStudy(originData)
            HomePageType.HPTypeENStudy.value -> parseENStudy(originData)
            HomePageType.HPTypeCrazyQuiz.value -> parseCrazyQuiz(HomePageType.HPTypeCrazyQuiz, originData)
            HomePageType.HPTypePickOrAlbum.value -> parseAlbumBook(originData)
            HomePageType.HPTypeChineseBookV2.value -> {
                parsePictureBooks(HomePageType.HPTypeChineseBookV2, originData)
            }
            HomePageType.HPTypeEngV2.value -> {
                parsePictureBooks(HomePageType.HPTypeEngV2, originData)
            }
            HomePageType.HPTypeCartoonTv.value -> {
                parseCartoon(HomePageType.HPTypeCartoonTv, originData)
            }
            HomePageType.HPTypeSpiltType.value -> parseSplit(originData)
            HomePageType.HPTypeFlowBook.value -> {
                parsePictureBooks(HomePageType.HPTypeFlowBook, originData)
            }
            // 该类型此处不生成数据
            HomePageType.HPTypeFlowBookRecommend.value -> null
            HomePageType.HPTypeFlowAD.value -> HPV4CardParser.parseFlowAd(originData)
            HomePageType.HPTypeFlowCartoon.value -> {
                parseCartoon(HomePageType.HPTypeFlowCartoon, originData)
            }
            HomePageType.HPTypeFlowQu.value -> parseFlowQu(originData)
            HomePageType.HPTypeFlowSocial.value -> parseFlowSocial(originData)
            HomePageType.HPTypeAudioListenLevel.value -> parseAudioListenLevel(originData)
            else -> null
        }

    /**
     * Builds the listen-level card from the "listen" object inside the card data. A missing data
     * object, a missing "listen" object, or an empty card title or route gives null. Every inner
     * field is optional and defaults to "" or 0, so a bare {} "listen" object still yields a card.
     */
    private fun parseAudioListenLevel(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val level = data.optJSONObject("listen")
        level ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null
        val background = level.optString("background")
        val todayLabel = level.optString("today_label")
        val todayName = level.optString("today_name")
        val levelLabel = level.optString("level_label")
        val levelName = level.optString("level")
        val levelRoute = level.optString("route")
        val btnText = level.optString("btn_text")
        // current and total are passed through as read. Neither is checked against the other, and
        // a missing value gives 0.
        val current = level.optInt("current")
        val total = level.optInt("total")
        val cover = level.optString("cover")
        val promUrl = level.optString("prom_url")
        val promText = level.optString("prom_text")
        val id = level.optLong("id")

        // The arguments are positional, so they must stay in the order of
        // HPAudioListenLevelBean's constructor. Swapping two String fields would still compile.
        val model = HPAudioListenLevelBean(
            background, todayLabel, todayName, levelLabel, levelName, levelRoute, btnText,
            current, total, cover, promUrl, promText,
            id
        )
        // The card-level title and route go on the wrapper. The inner "route" (levelRoute) stays
        // inside the bean.
        return HPDataAudioListenLevel(title, route, model)
    }

    /**
     * Needs at least two entries that are JSON objects. With one entry, the length check on the
     * next lines passes, but the models.size check rejects the card. Entries missing "cover" or
     * "route" are still added with "" values.
     */
    private fun parseBigPermanent(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val array = data.optJSONArray("entry_recommend")
        array ?: return null
        if (array.length() < 1) return null

        val models: MutableList<HPBigPermanentBean> = mutableListOf()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            obj ?: continue
            val cover = obj.optString("cover")
            val route = obj.optString("route")
            models.add(HPBigPermanentBean(cover, route))
        }
        // Example: an "entry_recommend" array with three objects gives three beans and a card. An
        // array with one object gives null here.
        if (models.size < 2) return null
        return HPDataBigPermanent(HomePageType.HPTypeBigPermanent, models)
    }

    /**
     * Reads the same keys as the listen-level parser, but under "graded_reading", and fills
     * HPCNStudyBean instead. It uses the same null rules: no data, no inner object, or an empty
     * title or route gives null.
     */
    private fun parseCNStudy(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val level = data.optJSONObject("graded_reading")
        level ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null
        val background = level.optString("background")
        val todayLabel = level.optString("today_label")
        val todayName = level.optString("today_name")
        val levelLabel = level.optString("level_label")
        val levelName = level.optString("level")
        val levelRoute = level.optString("route")
        val btnText = level.optString("btn_text")
        val current = level.optInt("current")
        val total = level.optInt("total")
        val cover = level.optString("cover")
        val promUrl = level.optString("prom_url")
        val promText = level.optString("prom_text")
        val id = level.optLong("id")

        val model = HPCNStudyBean(
            background, todayLabel, todayName, levelLabel, levelName, levelRoute, btnText,
            current, total, cover, promUrl, promText,
            id
        )
        return HPDataCNStudy(title, route, model)
    }

    /**
     * Serves two types. HPTypeCartoonTv reads "cartoon", requires a title and route, and needs
     * exactly six items. Any other type reads "wf_cartoon", has no title or route check, and
     * accepts any non-zero count.
     */
    private fun parseCartoon(
        type: HomePageType,
        json: JSONObject
    ): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val arrayKey = if (HomePageType.HPTypeCartoonTv == type) {
            "cartoon"
        } else {
            "wf_cartoon"
        }
        val array = data.optJSONArray(arrayKey)
        array ?: return null
        if (array.length() < 1) return null

        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        val subTitle = CardJsonHelper.getSubtitle(json)

        // The title and route check runs only for the TV card. Flow cartoons still read title,
        // route and subtitle here but never use them.
        if (HomePageType.HPTypeCartoonTv == type) {
            if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null
        }

        val models: MutableList<HPCartoonBean> = mutableListOf()

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            obj ?: continue
            val id = obj.optLong("id")
            val cover = obj.optString("cover")
            val itemTitle = obj.optString("title")
            val itemRoute = obj.optString("route")
            val lock = obj.optBoolean("lock")
            val tag = obj.optString("tag")
            val tagCover = obj.optString("tag_cover")
            val views = obj.optString("views")
            val flagCover = obj.optString("flag_cover")
            val coverH = obj.optInt("cover_h")
            val coverW = obj.optInt("cover_w")

            models.add(
                HPCartoonBean(
                    id, cover, itemTitle, itemRoute, lock, tag,
                    tagCover, views, flagCover, coverH, coverW
                )
            )
            // The TV card stops collecting at six. Example: an array of eight objects yields the
            // first six. Flow cartoons keep every item.
            if (HomePageType.HPTypeCartoonTv == type && models.size == 6) break
        }

        if (models.isEmpty()) return null

        if (HomePageType.HPTypeCartoonTv == type) {
            // Example: a "cartoon" array of five objects gives five models, so the TV card is null
            // rather than a short row.
            if (models.size < 6) return null
            return HPDataCartoon(title, route, subTitle, models)
        }

        return HPDataFlowCartoon(models)
    }


    /**
     * Returns null at once when AppModeManager reports isShuangHouOnly. Otherwise, the
     * "challenge_game" object is turned back into JSON text and deserialized by JsonUtil straight
     * into HPDataCrazyQuiz. The card-level route and title then overwrite whatever that object
     * carried. Unlike the study cards, this method does not reject an empty title or route.
     */
    private fun parseCrazyQuiz(type: HomePageType, json: JSONObject): HPV4BaseData? {
        if (AppModeManager.getInstance().isShuangHouOnly) return null
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val game = data.optJSONObject("challenge_game")
        game ?: return null
        // Despite its name, route here holds the whole serialized game object. It is only used as
        // input for fromJson.
        val route = game.toString()
        val c = JsonUtil.fromJson(route, HPDataCrazyQuiz::class.java)
        val jsonRoute = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        c.route = jsonRoute
        c.title = title
        return c;
    }

    /**
     * Daily study uses "book_label" and "book_name" where the other study cards use today or word
     * labels. It uses "day_url" and an integer "days" instead of promotion fields. The same title,
     * route and inner-object null rules apply.
     */
    private fun parseDailyStudy(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val level = data.optJSONObject("daily_study")
        level ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null
        val background = level.optString("background")
        val bookLabel = level.optString("book_label")
        val bookName = level.optString("book_name")
        val levelLabel = level.optString("level_label")
        val levelName = level.optString("level")
        val levelRoute = level.optString("route")
        val btnText = level.optString("btn_text")
        val current = level.optInt("current")
        val total = level.optInt("total")
        val cover = level.optString("cover")
        val dayUrl = level.optString("day_url")
        val days = level.optInt("days")
        val id = level.optLong("id")

        val model = HPStudyBean(
            background, bookLabel, bookName, levelLabel, levelName, levelRoute, btnText,
            current, total, cover, dayUrl, days,
            id
        )
        return HPDataStudy(title, route, model)
    }

    /**
     * The English card reads "level_name" and "level_desc", where the other study cards read
     * "level". It has no progress counts.
     */
    private fun parseENStudy(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val level = data.optJSONObject("level_read")
        level ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null

        val background = level.optString("background")
        val levelLabel = level.optString("level_label")
        val levelName = level.optString("level_name")
        val levelDesc = level.optString("level_desc")

        val cover = level.optString("cover")
        val levelRoute = level.optString("route")
        val btnText = level.optString("btn_text")
        val id = level.optLong("id")

        val model = HPENStudyBean(
            background, levelLabel, levelName, levelDesc, cover, levelRoute,
            btnText, id
        )
        return HPDataENStudy(title, route, model)
    }

    /**
     * Hanzi and word cards share key names. Hanzi reads them under "literacy" and has no cover.
     * Word reads them under "recite_word" and adds "cover".
     */
    private fun parseHanzi(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val level = data.optJSONObject("literacy")
        level ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null
        val background = level.optString("background")
        val wordLabel = level.optString("word_label")
        val wordNext = level.optString("word_next")
        val levelLabel = level.optString("level_label")
        val levelName = level.optString("level")
        val levelRoute = level.optString("route")
        val btnText = level.optString("btn_text")
        val current = level.optInt("current")
        val total = level.optInt("total")
        val id = level.optLong("id")
        val model = HPHanziBean(
            background, wordLabel, wordNext, levelLabel, levelName, levelRoute, btnText,
            current,
            total, id
        )
        return HPDataHanzi(title, route, model)
    }

    /**
     * The array key comes from HPV4CardParser.getArrayKey for the given type. The route must be
     * non-empty for every type. The title must be non-empty only for the types named in
     * isChineseOrFreeBook.
     */
    private fun parsePictureBooks(
        type: HomePageType,
        json: JSONObject
    ): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val array = data.optJSONArray(HPV4CardParser.getArrayKey(type))
        array ?: return null
        if (array.length() < 1) return null

        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        val subTitle = CardJsonHelper.getSubtitle(json)
        val titleValidate = isChineseOrFreeBook(type)
        if (
            (titleValidate && title.isNullOrEmpty())
            || route.isNullOrEmpty()
        ) return null

        // The loop's own title and route values shadow the card-level ones for the rest of the
        // loop. After the loop, the outer title and route are in scope again for the result.
        val models: MutableList<HPDalteNixBean> = mutableListOf()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            obj ?: continue
            val id = obj.optLong("id")
            val title = obj.optString("title")
            val desc = obj.optString("desc")
            val cover = obj.optString("cover")
            val flagCover = obj.optString("flag_cover")
            val route = obj.optString("route")
            val coverH = obj.optInt("cover_h")
            val coverW = obj.optInt("cover_w")
            val tag = obj.optString("tag")
            val tagCover = obj.optString("tag_cover")
            val difficultyName = obj.optString("difficultyname")
            val difficultyPic = obj.optString("difficultypic")

            models.add(
                HPDalteNixBean(
                    id, title, desc, cover, flagCover, route,
                    coverH, coverW, tag, tagCover,
                    difficultyName, difficultyPic
                )
            )
            // Every picture book type is capped at ten items. Example: fifteen objects yield the
            // first ten.
            if (models.size == 10) break
        }

        if (models.isEmpty()) return null

        // The English and Chinese V2 rows demand the full ten, so nine valid objects give null.
        // Flow and recommended flow books accept any non-zero count. Any type not listed gives
        // null even when models were built.
        when (type) {
            HomePageType.HPTypeEngV2 -> {
                if (models.size < 10) return null
                return HPDataEngPicBook(title, route, subTitle, models)
            }
            HomePageType.HPTypeChineseBookV2 -> {
                if (models.size < 10) return null
                return HPDataChineseBook(title, route, subTitle, models)
            }
            HomePageType.HPTypeFlowBook -> return HPDataFlowPicBook(models)
            HomePageType.HPTypeFlowBookRecommend -> {
                return HPDataFlowRecommendPicBook(models)
            }
            else -> return null
        }
    }

    /**
     * The first "boutique" element decides the layout. Type 1 makes it the album header, which is
     * not added to models. Type 2 makes it the first book of a boutique row. Any other type,
     * including a missing one (0), rejects the card. bookCover is read from the card's top-level
     * "pic", not from the data object.
     */
    private fun parseAlbumBook(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val array = data.optJSONArray("boutique")
        array ?: return null
        if (array.length() < 1) return null

        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        val subTitle = CardJsonHelper.getSubtitle(json)
        val bookCover = json.optString("pic")
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null

        val models: MutableList<HPDalteNixBean> = mutableListOf()

        var albumBook: HPAlbumBookBean? = null
        var isAlbum = false

        // getJSONObject throws a JSONException when element 0 is not an object, so a malformed
        // first entry raises an exception instead of returning null.
        val obj = array.getJSONObject(0)
        obj ?: return null
        val type = obj.optInt("type")
        if (type == 1) {
            isAlbum = true
            val id = obj.optLong("id")
            val title = obj.optString("title")
            val desc = obj.optString("desc")
            val cover = obj.optString("cover")
            val icon = obj.optString("icon")
            val route = obj.optString("route")
            val difficultyName = obj.optString("difficultyname")
            val difficultyPic = obj.optString("difficultypic")

            albumBook = HPAlbumBookBean(
                id, title, desc, cover, icon, route,
                difficultyName, difficultyPic,
            )

        } else if (type == 2) {
            val id = obj.optLong("id")
            val title = obj.optString("title")
            val desc = obj.optString("desc")
            val cover = obj.optString("cover")
            val flagCover = obj.optString("flag_cover")
            val route = obj.optString("route")
            val difficultyName = obj.optString("difficultyname")
            val difficultyPic = obj.optString("difficultypic")
            models.add(
                HPDalteNixBean(
                    id, title, desc, cover, flagCover, route,
                    0, 0, null, null,
                    difficultyName, difficultyPic,
                )
            )
        } else {
            return null
        }

        // The loop starts at index 1 because element 0 was already handled above.
        for (i in 1 until array.length()) {
            val obj = array.getJSONObject(i)
            obj ?: continue
            val id = obj.optLong("id")
            val title = obj.optString("title")
            val desc = obj.optString("desc")
            val cover = obj.optString("cover")
            val flagCover = obj.optString("flag_cover")
            val route = obj.optString("route")
            val difficultyName = obj.optString("difficultyname")
            val difficultyPic = obj.optString("difficultypic")

            models.add(
                HPDalteNixBean(
                    id, title, desc, cover, flagCover, route,
                    0, 0, null, null,
                    difficultyName, difficultyPic
                )
            )
            // An album stops after four books. Example: an album array of six elements gives the
            // header plus books from indices 1 to 4. Without an album, collection stops at ten,
            // counting the type-2 first element.
            if (isAlbum && models.size >= 4) break
            if (models.size == 10) break
        }

        // Example: an album array of three elements leaves two books and gives null. Four elements
        // give three books and a valid album.
        if (models.size < 3) return null

        if (isAlbum) {
            if (albumBook == null) return null
            return HPDataAlbumBook(title, route, subTitle, albumBook, models)
        }

        // A boutique row needs ten books. With the type-2 first element, this means at least ten
        // array entries.
        if (models.size < 10) return null
        return HPDataBoutiqueBook(title, route, subTitle, models, bookCover)
    }


    /**
     * Flow dubbing items are read from "wf_dub" with no cap on their number. The card needs at
     * least one parsed object and has no title or route check.
     */
    private fun parseFlowQu(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val array = data.optJSONArray("wf_dub")
        array ?: return null
        if (array.length() < 1) return null

        val models: MutableList<HPQuBean> = mutableListOf()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            obj ?: continue
            val id = obj.optLong("id")
            val cover = obj.optString("cover")
            val route = obj.optString("route")
            val tag = obj.optString("tag")
            val tagCover = obj.optString("tag_cover")
            val flagCover = obj.optString("flag_cover")
            val title = obj.optString("title")
            val coverH = obj.optInt("cover_h")
            val coverW = obj.optInt("cover_w")

            models.add(
                HPQuBean(
                    id, cover, route, tag, tagCover,
                    flagCover, title, coverH,
                    coverW
                )
            )
        }
        if (models.isEmpty()) return null

        return HPDataFlowQu(models)
    }


    /**
     * Flow social items come from "wf_social", each with a profile and nickname. There is no count
     * cap and no title or route requirement.
     */
    private fun parseFlowSocial(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val array = data.optJSONArray("wf_social")
        array ?: return null
        if (array.length() < 1) return null

        val models: MutableList<HPSocialBean> = mutableListOf()

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            obj ?: continue
            val id = obj.optLong("id")
            val cover = obj.optString("cover")
            val title = obj.optString("title")
            val route = obj.optString("route")
            val profile = obj.optString("profile")
            val nickname = obj.optString("nickname")
            val coverH = obj.optInt("cover_h")
            val coverW = obj.optInt("cover_w")

            models.add(
                HPSocialBean(
                    id, cover, title, route, profile, nickname,
                    coverH, coverW
                )
            )
        }
        if (models.isEmpty()) return null

        return HPDataFlowSocial(models)
    }


    /**
     * The split divider only needs data.split_title. Its "title" string is passed on even when it
     * is "".
     */
    private fun parseSplit(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val obj = data.optJSONObject("split_title")
        obj ?: return null
        val title = obj.optString("title")
        title ?: return null
        // title.isNullOrEmpty() 时，返回空内容类型，而不是 null
        return HPDataSpilt(title)
    }

    /**
     * The word card reads "recite_word" and carries a cover, which the Hanzi card lacks. It keeps
     * the same rule that an empty card title or route gives null.
     */
    private fun parseWord(json: JSONObject): HPV4BaseData? {
        val data = CardJsonHelper.getData(json)
        data ?: return null
        val level = data.optJSONObject("recite_word")
        level ?: return null
        val route = CardJsonHelper.getRoute(json)
        val title = CardJsonHelper.getTitle(json)
        if (title.isNullOrEmpty() || route.isNullOrEmpty()) return null

        val background = level.optString("background")
        val wordLabel = level.optString("word_label")
        val wordNext = level.optString("word_next")
        val levelLabel = level.optString("level_label")
        val levelName = level.optString("level")
        val levelRoute = level.optString("route")
        val btnText = level.optString("btn_text")
        val current = level.optInt("current")
        val total = level.optInt("total")
        val cover = level.optString("cover")
        val id = level.optLong("id")

        val model = HPWordBean(
            background, wordLabel, wordNext, levelLabel, levelName, levelRoute, btnText,
            current, total, cover, id
        )
        return HPDataWord(title, route, model)
    }

}
