/*
 * Base of all card payload types and the two-step entry point for decoding them. parseCardType
 * reads show_type from the ent object to pick a FeedType, then parseContent passes the same JSON
 * string to the matching subclass's parse. Subclasses fill their own fields from the string and
 * return themselves, or null on failure. A null from either step means the card could not be
 * decoded.
 */
package app.chat.card.content

import app.chat.card.message.FeedType
import com.alvevel.business.share.getEntFromResult
import org.json.JSONException
import org.json.JSONObject

/**
 * 卡片内容
 */
abstract class CardContent {
    /**
     * Implementations set fields on the receiver and return it on success or null on failure.
     */
    abstract fun parse(originCT: String): CardContent?

    companion object {

        fun parseCardType(content: String): FeedType? {
            var cardType: FeedType? = null
            try {
                val obj = JSONObject(content)
                val ent = getEntFromResult(obj) ?: return null
                // optInt yields 0 when show_type is missing, so cardType stays null unless some
                // FeedType's value is 0.
                val showType = ent.optInt("show_type")
                // Checks each FeedType in turn; a show_type that matches none leaves cardType
                // null.
                if (showType == FeedType.TYPE_ACHIEVEMENT_1.value) cardType =
                    FeedType.TYPE_ACHIEVEMENT_1 else if (showType == FeedType.TYPE_ACHIEVEMENT_2.value) cardType =
                    FeedType.TYPE_ACHIEVEMENT_2 else if (showType == FeedType.TYPE_BUSINESS_CARD.value) cardType =
                    FeedType.TYPE_BUSINESS_CARD else if (showType == FeedType.TYPE_GRADE_PK.value) cardType =
                    FeedType.TYPE_GRADE_PK else if (showType == FeedType.TYPE_PICTURE_BOOK.value) cardType =
                    FeedType.TYPE_PICTURE_BOOK else if (showType == FeedType.TYPE_PICTURE_DYNAMIC.value) cardType =
                    FeedType.TYPE_PICTURE_DYNAMIC else if (showType == FeedType.TYPE_READ_BOOK_PK_1.value) cardType =
                    FeedType.TYPE_READ_BOOK_PK_1 else if (showType == FeedType.TYPE_READ_BOOK_PK_2.value) cardType =
                    FeedType.TYPE_READ_BOOK_PK_2 else if (showType == FeedType.TYPE_VIDEO_DYNAMIC.value) cardType =
                    FeedType.TYPE_VIDEO_DYNAMIC else if (showType == FeedType.TYPE_READ_REPORT.value) cardType =
                    FeedType.TYPE_READ_REPORT
            } catch (e: JSONException) {
                // Malformed JSON is logged and null is returned.
                e.printStackTrace()
            }
            return cardType
        }

        // The when has no else branch, so every FeedType needs a branch here. The result is
        // nullable because each parse may fail. Some types use a class named differently from the
        // type; for example, TYPE_ACHIEVEMENT_2 uses CommodityCardContent.
        fun parseContent(type: FeedType, content: String) = when (type) {
            FeedType.TYPE_READ_BOOK_PK_1 -> {
                ArticleShareCard().parse(content)
            }
            FeedType.TYPE_READ_BOOK_PK_2 -> {
                PlainShareCard().parse(content)
            }
            FeedType.TYPE_VIDEO_DYNAMIC -> {
                DynamicLikeCard().parse(content)
            }
            FeedType.TYPE_PICTURE_BOOK -> {
                BookShareCard().parse(content)
            }
            /**
             * 个人名片
             */
            FeedType.TYPE_BUSINESS_CARD -> {
                ProfileCardContent().parse(content)
            }
            FeedType.TYPE_ACHIEVEMENT_1 -> {
                AchievementCardContent().parse(content)
            }
            FeedType.TYPE_ACHIEVEMENT_2 -> {
                CommodityCardContent().parse(content)
            }
            /**
             * 个人等级/对局卡片
             */
            FeedType.TYPE_GRADE_PK -> {
                GradeCardContent().parse(content)
            }
            /**
             * 图文动态卡片
             */
            FeedType.TYPE_PICTURE_DYNAMIC -> {
                DynamicShareCard().parse(content)
            }
            FeedType.TYPE_READ_REPORT -> {
                UserShareCard().parse(content)
            }
        }
    }
}
