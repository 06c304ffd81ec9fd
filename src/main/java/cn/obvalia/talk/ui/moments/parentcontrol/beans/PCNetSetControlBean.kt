/*
 * Carries the parental-control network settings, including area, verification code, password,
 * phone, scan times and status, between Android components as a Parcelable. The secondary
 * constructor rebuilds an instance by reading the Parcel in the order writeToParcel writes it, and
 * CREATOR calls that constructor.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

import android.os.Parcel
import android.os.Parcelable

data class PCNetSetControlBean(
    var area: String? = "",
    val change: Int = 0,
    //验证码
    var code: String? = "",
    val ground_content_type: Int = 0,
    val ground_scan_weekday_time: Long = 0,
    val ground_scan_weekend_time: Long = 0,
    var passwd: String? = "",
    //手机号
    var phone: String? = "",
    val status: Int = 0,
    var vtype: String? = ""
) : Parcelable {
    /**
     * Reads are positional, so this String/Int/Long sequence must match writeToParcel exactly;
     * reordering one side shifts every later value. Strings may come back null, which the nullable
     * properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * The flags argument is not used; values are written in constructor order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeInt(change)
        parcel.writeString(code)
        parcel.writeInt(ground_content_type)
        parcel.writeLong(ground_scan_weekday_time)
        parcel.writeLong(ground_scan_weekend_time)
        parcel.writeString(passwd)
        parcel.writeString(phone)
        parcel.writeInt(status)
        parcel.writeString(vtype)
    }

    /**
     * Returning 0 declares no file descriptors in the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PCNetSetControlBean> {
        override fun createFromParcel(parcel: Parcel): PCNetSetControlBean {
            return PCNetSetControlBean(parcel)
        }

        override fun newArray(size: Int): Array<PCNetSetControlBean?> {
            return arrayOfNulls(size)
        }
    }
}
