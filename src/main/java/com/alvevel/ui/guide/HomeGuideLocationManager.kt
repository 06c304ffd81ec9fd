/*
 * Keeps shared screen rectangles for the home guide overlays in a single lazily created instance;
 * an area must be stored before a guide view that reads it is built.
 */
package com.alvevel.ui.guide

import android.graphics.RectF

class HomeGuideLocationManager {
    var firstArea: RectF? = null
    var secondArea: RectF? = null
    var thirdArea: RectF? = null
    var reciteWordsArea: RectF? = null

    companion object {
        private var instance: HomeGuideLocationManager? = null

        fun getInstance() : HomeGuideLocationManager {
            if (instance == null) {
                instance = HomeGuideLocationManager()
            }
            return instance as HomeGuideLocationManager
        }
    }
}
