/*
 * Event codes carried by EventMessage on the EventBus. PodcastCardView posts kUpdatePodcastList
 * with the changed Podcast as data after plays, like changes and follow changes.
 */
package cn.obvalia.talk.ui.moments.honor;

public enum PodcastEvent {
    /**
     * 刷新播客列表
     */
    kUpdatePodcastList,
    /**
     * 删除播客
     */
    kDeletePodcast,
    /**
     * 发布动态
     */
    kCreatePodcast,

    /**
     * 发布动态对话框显示
     */
    kCreateDlgShow,

    /**
     * 点赞播客
     */
    kLikedPodcast,

    /**
     * 更新播客信息
     */
    kUpdatePodcast,

    /**
     * 分享成功
     */
    kEnhanceShareSuccess,

    /**
     * 转发动态
     */
    kSharePodcast,

    kSendShellPodcast,

    /**
     * 学生联盟申请状态变化
     */
    kStuUnionApplyState,

    /*
     * 学生联盟刷新列表
     */
    kStuUnionRefreshList,

    /*
     * 学生联盟设置刷新
     */
    kStuUnionSettingRefresh,

    /**
     * 折叠评论
     */
    kFoldComment,
}
