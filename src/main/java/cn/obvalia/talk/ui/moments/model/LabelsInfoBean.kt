/*
 * A label record that moves between Android components as a Parcelable. writeToParcel writes the
 * thirteen fields in declaration order, and the secondary constructor reads them back in that same
 * order. CREATOR uses that constructor to rebuild instances on the receiving side.
 */
package cn.obvalia.talk.ui.moments.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LabelsInfoBean(
    val stag: String?,
    val comment: String?,
    val count: Int,
    val coverurl: String?,
    val ct: Long,
    val label: String?,
    val labelid: Long,
    val level: Int,
    val relate: Int,
    val source: Int,
    val status: Int,
    val tinycoverurl: String?,
    val ut: Long
) : Parcelable {
    /**
     * The reads must match writeToParcel exactly in order and type; adding, dropping or reordering
     * a field on only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stag)
        parcel.writeString(comment)
        parcel.writeInt(count)
        parcel.writeString(coverurl)
        parcel.writeLong(ct)
        parcel.writeString(label)
        parcel.writeLong(labelid)
        parcel.writeInt(level)
        parcel.writeInt(relate)
        parcel.writeInt(source)
        parcel.writeInt(status)
        parcel.writeString(tinycoverurl)
        parcel.writeLong(ut)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It must be named CREATOR because Android's Parcelable machinery looks up the creator by that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<LabelsInfoBean> {
        override fun createFromParcel(parcel: Parcel): LabelsInfoBean {
            return LabelsInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<LabelsInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
