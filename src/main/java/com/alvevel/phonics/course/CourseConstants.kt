/*
 * Holds a private tag constant and exposes it through a companion getter.
 */
package com.alvevel.phonics.course

class CourseConstants {
    companion object {

        private const val TAG = "g"

        val tag: String
            get() = TAG
    }
}
