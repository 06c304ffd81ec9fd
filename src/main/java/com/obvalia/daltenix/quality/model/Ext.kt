/*
 * Wraps a Userinfo so it can be passed inside a Parcel.
 */
package com.obvalia.daltenix.quality.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * userinfo is var, so the wrapped value can be replaced.
 */
@Keep
@Parcelize
data class Ext(var userinfo: Userinfo) : Parcelable
