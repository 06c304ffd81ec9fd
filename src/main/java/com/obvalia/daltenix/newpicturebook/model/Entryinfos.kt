/*
 * Wraps the entry list that a daily banner carries in its entryinfos field.
 */
package com.obvalia.daltenix.newpicturebook.model

import androidx.annotation.Keep

@Keep
data class Entryinfos(
    val list: List<EntryModel.Info>
)
