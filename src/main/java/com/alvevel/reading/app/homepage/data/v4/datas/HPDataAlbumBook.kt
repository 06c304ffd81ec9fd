package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPAlbumBookBean
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * 功能：IP系列书
 */
@Keep
data class HPDataAlbumBook(
    val title1: String?,
    val route1: String?,
    val desc1: String?,
    val ipBook: HPAlbumBookBean,
    val albumBooks: List<HPDalteNixBean>
) : HPV4BaseData(title1, route1, desc1)
