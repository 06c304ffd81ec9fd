/*
 * Parcelable list of Character objects plus weekseq and weekbooknum Ints.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.obvalia.daltenix.quality.model.Character
import kotlinx.android.parcel.Parcelize

/**
 * Here weekseq is an Int, while Cardinfo stores it as a Long.
 */
@Keep
@Parcelize
data class CharactersDialogBean(

    var list: ArrayList<Character>,
    var weekseq: Int,
    var weekbooknum: Int
):Parcelable
