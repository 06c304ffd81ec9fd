/*
 * Header payload that wraps the student-union record read from JSON key stu_union.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

import com.google.gson.annotations.SerializedName

data class DetailHeaderInfo(
        @SerializedName("stu_union")
        var stuUnion: DetailStuUnionInfo? = null
) : DetailInfoBase() {
    /**
     * Equality and hashCode use only stuUnion, so the inherited type, title, route and feedType
     * never affect them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DetailHeaderInfo) return false

        if (stuUnion != other.stuUnion) return false

        return true
    }

    override fun hashCode(): Int {
        return stuUnion?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "DetailHeaderInfo(stuUnion=$stuUnion)"
    }


}
