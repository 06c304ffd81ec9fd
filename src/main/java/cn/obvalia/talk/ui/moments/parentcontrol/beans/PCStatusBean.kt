/*
 * Status record that travels through a Parcel; @Parcelize generates the writing and reading code
 * from the six constructor properties in declaration order.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

import android.annotation.SuppressLint
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@SuppressLint("ParcelCreator")
@Parcelize
data class PCStatusBean(
    val controlTime: Long = 0, //限制时长
    val isOverTimeType: Boolean = false,//内容超限类型
    val isOverTime: Boolean = false,//是否超时
    val isShowDia: Boolean = false,//是否需要弹窗提醒
    val isOpenControl: Boolean = true,  //开启
    val bean: PCNetworkErrorBean? = null //错误
) : Parcelable
