/*
 * Gives each FeedType constant a small case number by indexing an int array with the constant's
 * ordinal. The array is filled once in a static block when the class loads, and callers read the
 * entry for a constant's ordinal.
 */
package app.chat.card.content;

import app.chat.card.message.FeedType;

/**
 * 消息类型switch map
 */
public final class FeedTypeSwitchMap {
    /**
     * Sized to the number of FeedType constants, so any constant without an assignment below reads
     * as 0.
     */
    public static final int[] $SwitchMap$app$biz$im$card$message$FeedType = new int[FeedType.values().length];

    static {
        // TYPE_READ_BOOK_PK_1 has ordinal 0, so index 0 holds 1. Every number assigned here equals
        // the constant's getValue.
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_READ_BOOK_PK_1.ordinal()] = 1;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_READ_BOOK_PK_2.ordinal()] = 2;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_VIDEO_DYNAMIC.ordinal()] = 3;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_PICTURE_BOOK.ordinal()] = 4;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_BUSINESS_CARD.ordinal()] = 5;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_ACHIEVEMENT_1.ordinal()] = 6;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_ACHIEVEMENT_2.ordinal()] = 7;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_GRADE_PK.ordinal()] = 8;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_PICTURE_DYNAMIC.ordinal()] = 9;
        $SwitchMap$app$biz$im$card$message$FeedType[FeedType.TYPE_READ_REPORT.ordinal()] = 10;
    }
}
