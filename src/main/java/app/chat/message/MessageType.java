/*
 * Enumerates message kinds with their numeric wire values, grouped roughly by feature: chat
 * content, calls and tips, comment and social notices, reward and command notices, group events,
 * live-room events, multi-person study events, log reporting, and reading features. fromValue
 * turns a wire value back into a constant, and any value without a constant becomes kUnknown.
 */
package app.chat.message;

public enum MessageType {
    kUnknown        (-1),
    kText           (1),
    kPicture        (2),
    kVoice          (3),
    kShareGroup     (4),
    kCheckInMessage (5),
    kShareTeacher   (6),
    kShareCheckInGroup (7),
    kRendaVelLink    (8),
    kTransfer       (9),
    kSharePodcast   (10),
    kRecommendPodcast(11),
    kShareCourseOld (12),
    kShareCourse    (13),
    kShareNote      (14),
    kShareBanner    (15),
    kRendaVelCard    (16),
    kCheckInShare   (17),
    kDirectBroadcastingShare(18),
    kShareCourseSpecial(19),
    kShareCourseCategory(20),
    kShareAlbum     (21),
    kShareProgram   (22),
    kShareOfficialCourse(23),
    kFlashCard      (24),
    kShareCourseClass(25),
    kCommonLink    (26),
    kCheckInRedPaper    (27),
    /**
     * No constant has value 28, so fromValue(28) returns kUnknown.
     */
    kLargeImageCard    (29),

    kVoiceCall      (101),
    kTip            (102),
    kLiveCastAlert  (103),

    /*  评论消息  */
    kFollowedPodcastMessage (10001),
    kPodcastCommentMessage  (10002),
    kNoteCommentMessage     (10003),
    kProgramComment         (10005),
    kDirectBroadcastingComment(10006),
    kCourseComment          (10007),
    kFollowMessage          (10008),
    kLikeMessage            (10009),
    kFollowedPodcastMessageDalteNix (10010),
    kGeneralComment            (10011),

    /**
     * MessageNotifier routes this one and the next two to listeners registered by type value.
     */
    kBadgeGainMessage(20001),
    kCouponGainMessage(20002),
    kOfficialCourseLevelUpdate(20003),
    kPrepareLessonCommand(21001),
    /**
     * Declared after 21001, so declaration order (the order of values()) is not numeric order.
     */
    kHangUpCallAlertMessage(20004),

    /**********************
     group message
     *********************/
    kGroupRemoveMember(1001),
    kGroupInfoChanged(1002),
    kGroupApplyMessage(1003),
    /**
     * MessageSyncer applies this type as a deletion instead of passing it to the sync listener.
     */
    kGroupDelMessage(1005),

    /**********
      直播间
     *********/
    kStartDirectBroadcasting(1101),
    kStopDirectBroadcasting (1102),
    kMemberUpdate           (1103),
    kKickedFromRoom         (1104),
    kDirectBroadcastRoomInfoUpdate  (1105),
    kDirectBroadcastingNewQuestion(1106),
    kDirectBroadcastingAnswerQuestion(1107),
    kDirectBroadcastingCloseQuestion(1108),

    /**********
     多人学习
     *********/
    kMultiRoomInfoUpdate(1201),
    kMultiRoomAddStar(1202),

   /**********
     系统消息
    *********/
    kReportLog(23001),

    kReadingProductShare(1000001),
    kReadingProductNew(1000002),
    kReadingProductLike(1000003),
    kReadingInviteFriends(1000004),

    kReadingTalentShow(1000005),
    kReadingNewProductRemind(1000006),
    kShellRedPager(1000007),
    kShellRedPagerNotice(1000008),

    kFriendsBeVipNotice(1000009),

    kPkTips(1000010),
    kPkChallenge(1000011),
    kReadingStuMsg(1000012),
    kReadingShareCardMsg(1000013),
    /**
     * getLastValue depends on this staying the last constant; its 1000014 is currently also the
     * largest value.
     */
    kReadingOld2NewMsg(1000014)
    ;

    private int value;

    MessageType(int v) {
        value = v;
    }

    public static int getLastValue() {
        return kReadingOld2NewMsg.value;
    }

    public static MessageType fromValue(int v) {
        // 10010 is folded into kFollowedPodcastMessage, so fromValue never returns
        // kFollowedPodcastMessageDalteNix, even though its getValue() is 10010.
        if (v == kFollowedPodcastMessageDalteNix.getValue()) {
            return kFollowedPodcastMessage;
        }
        // Linear scan in declaration order. No two constants share a value, so at most one can
        // match.
        for (MessageType type : MessageType.values()) {
            if (type.value == v) {
                return type;
            }
        }
        return kUnknown;
    }

    public int getValue() {
        return value;
    }
}
