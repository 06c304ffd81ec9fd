/*
 * Has no fields, so only its type sets it apart from other HPBaseData items.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
class HPV4LoadData : HPBaseData()
