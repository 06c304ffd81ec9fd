/*
 * Models one character with its texts, type, TID, media strings and list of sentences.
 */
package com.obvalia.daltenix.quality.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, and Keep preserves the class through code shrinking.
 */
@Keep
@Parcelize
data class Character(
    var name: String, //角色名
    val content: String,
    val charactertype: Int, //角色类型
    val charactertid: Long, //角色TID
    val audio: String,
    val image: String, //角色图
    val translate: String, //本地化文本
    val sentences: List<Sentence>
) : Parcelable
