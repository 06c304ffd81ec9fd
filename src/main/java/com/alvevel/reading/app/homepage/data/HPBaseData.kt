/*
 * Gives each piece of homepage data a tag taken from its hash code.
 */
package com.alvevel.reading.app.homepage.data

import androidx.annotation.Keep
import ad.exposure.Taggable

@Keep
abstract class HPBaseData : Taggable() {
    override fun getTag(): Long {
        return hashCode().toLong()
    }
}
