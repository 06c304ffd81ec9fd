/*
 * A share result that carries a file path or content URI string, null when saving failed. Equality
 * compares the strings, and null hashes to 0.
 */
package com.alvevel.business.share.holder

class PathResult(
    val path: String? = null
) : ShareHolder() {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is PathResult && path == other.path
        } }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "JavaPathResult(path=" + path + ")"
    }
}
