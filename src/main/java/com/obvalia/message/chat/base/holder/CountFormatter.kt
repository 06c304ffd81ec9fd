/*
 * Turns a count into a short label, with thresholds at 1000 and 100000.
 */
package com.obvalia.message.chat.base.holder

import java.math.BigDecimal
import java.math.RoundingMode

class CountFormatter {
    companion object {
    fun format(number: Long): String {
        var count = ""
        when {
            number < 1000 -> {
                count = number.toString()
            }
            number < 100000 -> {
                // Thousands are truncated, not rounded: 12345 gives "12.3k" and 99999 gives
                // "99.9k".
                count = "${number / 1000}.${number / 100 % 10}k"
            }
            else -> {
                // Millions round half-up to one decimal: 2345678 gives "2.3m" and 100000 gives
                // "0.1m".
                val quotient = BigDecimal(number.toDouble() / 1000000).setScale(1, RoundingMode.HALF_UP)
                count = "${quotient.toString()}m"
            }
        }
        return count
    }
    }
}
