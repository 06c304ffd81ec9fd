/*
 * Holds a child's profile read from JSON by Gson, where the birth value may arrive under either of
 * two keys, and builds display strings for birth date and sex afresh on each read.
 */
package com.alvevel.phonics.base.gsonparsemodel

import com.google.gson.annotations.SerializedName
import com.obvalia.utils.DateUtils2

data class KidInfo(var name: String? = null,//孩子名字
                   var age: String? = null,//孩子年龄
                   @SerializedName(value = "childbirth", alternate = ["birth"]) var birth: Long? = null,
                   var avatar: String? = null,//孩子头像
                   var sex: Int? = null) {//孩子性别

    var childBirthString: String? = null
        get() {
            return if (null == birth || birth == 0L) {
                ""
            } else DateUtils2.formatDate(birth!! * 1000L, "-")
        }

    var sexString: String? = null
        get() {
            // Only 0 and 1 have labels; null or any other value gives an empty string.
            return when (sex) {
                0 -> "男生"
                1 -> "女生"
                else -> ""
            }
        }
}
