/*
 * Holds an error code and an optional message, made Parcelable by Parcelize.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PCNetworkErrorBean(
    val errorCode: Int, val errorMsg: String?
) : Parcelable
