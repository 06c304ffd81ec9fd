/*
 * Enumerates the feed card kinds. Each carries an integer code from 1 to 10, returned by getValue
 * and rising in declaration order.
 */
package app.chat.card.message;

/**
 * 消息类型
 */
public enum FeedType {
    TYPE_READ_BOOK_PK_1(1),
    TYPE_READ_BOOK_PK_2(2),
    TYPE_VIDEO_DYNAMIC(3),
    TYPE_PICTURE_BOOK(4),
    TYPE_BUSINESS_CARD(5),
    TYPE_ACHIEVEMENT_1(6),
    TYPE_ACHIEVEMENT_2(7),
    TYPE_GRADE_PK(8),
    TYPE_PICTURE_DYNAMIC(9),
    TYPE_READ_REPORT(10);

    private final int value;

    FeedType(int type) {
        this.value = type;
    }

    public final int getValue() {
        return value;
    }
}
