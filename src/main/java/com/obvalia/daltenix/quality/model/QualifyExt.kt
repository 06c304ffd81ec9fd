/*
 * Holds four feature flags with matching lock flags and route strings, plus price, button and
 * share-text values. The flags and locks are var, so callers can change them on the existing
 * object, while every other field is fixed once constructed.
 */
package com.obvalia.daltenix.quality.model

import androidx.annotation.Keep

@Keep
data class QualifyExt(
    var hasrecord: Boolean,
    var haslisten: Boolean,
    var haslistenexplain: Boolean,
    var hasexpand: Boolean,
    val listenrouter: String,
    val explainrouter: String,
    val recordrouter: String,
    val expandrouter: String,
    var recordlock: Boolean,
    var listenlock: Boolean,
    var listenexplainlock: Boolean,
    var expandlock: Boolean,
    val characters: List<Character>,
    val finishgradingtitle: String,
    val ebookprice: Int,
    val ebookpricetext: String,
    val ebookbuyroute: String,
    val ebookviproute: String,
    val activitybutton: String,
    val activityroute: String,
    val activityfcolor: String,
    val sharerewardtext: String
)
