/*
 * Holds one item's picture, size, route and text values in a mutable data class.
 */
package cn.obvalia.talk.ui.moments.model.square

/**
 * Nullable strings here default to empty rather than null, unlike those in LiveInfo.
 */
data class LvInfo(
    var ceiling: Int = 0,
    var floor: Int = 0,
    var id: Long = 0L,              // 数据id
    var pic: String? = "",          // 图片
    var pictiny: String? = "",      // 小图
    var pictiny_height: Int = 0,    // 小图高度
    var pictiny_width: Int = 0,     // 小图宽度
    var route: String? = "",        // 内容跳转
    var status: Int = 0,            // 状态
    var text: String? = "",         // 内容
    var title: String? = ""         // 标题
)
