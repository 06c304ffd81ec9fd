/*
 * Holds a home page card's background, texts, route, button label and progress counts; subclasses
 * such as HPCNStudyBean fill these through the constructor.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
open class HPCardBean(val backgroundUrl: String,
                      val upTitleDesc: String,
                      val upTitle: String,
                      val bottomTitleDesc: String,
                      val bottomTitle: String,
                      val route: String,
                      val btnText: String,
                      val alreadyStudy: Int,
                      val total: Int): HPBaseData()
