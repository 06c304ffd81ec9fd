/*
 * Turns a count into a short label: plain below 1000, otherwise one decimal digit with a k or w
 * suffix.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail

class CountFormatter {

    companion object {

        fun formatCount(count: Int): String {
            return formatCount(count.toLong())
        }

        fun formatCount(count: Long): String {
            return when {
                count < 1000 -> count.toString()
                // Digits are cut off, not rounded, so 1999 gives 1.9k and 123456 gives 12.3w.
                count < 10000 -> "${count / 1000}.${count / 100 % 10}k"
                else -> "${count / 10000}.${count / 1000 % 10}w"
            }
        }
    }
}
