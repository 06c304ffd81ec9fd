/*
 * Enum with a single constant, usable as a typed event tag.
 */
package com.alvevel.reading.pay.order;

public enum VideoPayEvent {

    // 视频底部展示
    videoBottomShow,
}
