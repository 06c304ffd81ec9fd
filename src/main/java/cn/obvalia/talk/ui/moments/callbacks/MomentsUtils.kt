package cn.obvalia.talk.ui.moments.callbacks

import app.util.DeviceUtils
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger

object MomentsUtils {
/**
 * 打印日志
 *
 * @param msg 日志内容
 */
@JvmStatic
fun log(msg: String) {
    Logger.log(" abc $msg")
}

/**
 * 当前设备是否支持（平板支持）
 *
 * @return 支持 true
 */
@JvmStatic
fun isDeviceSupported(): Boolean {
    return DeviceUtils.isTablet(AppContext.getContext())
}

/**
 * flag 无值判断
 *
 * @param flag 判断值
 * @return 无值 true
 */
@JvmStatic
fun hasNoFlags(flag: Int): Boolean {
    // True only when bits 0b001, 0b010 and 0b100 are all clear. Higher bits are ignored, so flag 8
    // counts as no flags.
    return !hasFlagBit1(flag) && !hasFlagBit4(flag) && !hasFlagBit2(flag)
}

/**
 * 毫秒转秒加一（保底一秒）
 *
 * @param milliseconds 毫秒数
 * @return 秒数
 */
@JvmStatic
fun msToSecondsPlusOne(milliseconds: Long): Long {
    // One second is added even for exact multiples: 0 ms gives 1, 999 ms gives 1, 1000 ms gives 2.
    return milliseconds / 1000 + 1
}

/**
 * 秒转分
 *
 * @param second 秒
 * @return 分
 */
@JvmStatic
fun secondsToMinutes(second: Long): Long {
    // Truncates, so 119 seconds gives 1 minute.
    return second / 60
}

/**
 * flag bit1
 *
 * @param flag 判断值
 * @return 有值 true
 */
@JvmStatic
fun hasFlagBit1(flag: Int): Boolean {
    // Infix and binds tighter than !=, so this reads (flag and 1) != 0.
    return flag and 0b001 != 0
}

/**
 * flag bit2
 *
 * @param flag 判断值
 * @return 有值 true
 */
@JvmStatic
fun hasFlagBit2(flag: Int): Boolean {
    return flag and 0b010 != 0
}

/**
 * flag bit4
 *
 * @param flag 判断值
 * @return 有值 true
 */
@JvmStatic
fun hasFlagBit4(flag: Int): Boolean {
    return flag and 0b100 != 0
}


/**
 * 分转秒
 *
 * @param minutes 分钟
 * @return 秒
 */
@JvmStatic
fun minutesToSeconds(minutes: Long): Long {
    return minutes * 60
}

/**
 * 管控是否开启（bit4，成长圈管控位）
 *
 * @param flag 判断值
 * @return 开启 true
 */
@JvmStatic
fun isOpenStatus(flag: Int): Boolean {
    return hasFlagBit4(flag)
}
}
