/*
 * Holds a course section title with an optional "more" link, exposed through getUrl, and compares
 * by value across all four fields.
 */
package com.alvevel.phonics.course.view

import app.links.UrlProvider

class CourseTitleModel(val name: String?,
                       val more: String?,
                       val image: String?,
                       val moreUrl: String?): UrlProvider {
    override fun getUrl(): String? = moreUrl

    override fun equals(other: Any?): Boolean =
            other is CourseTitleModel
                    && name == other.name
                    && more == other.more
                    && image == other.image
                    && moreUrl == other.moreUrl

    /**
     * Combines the four fields with the usual 31 multiplier, counting null as 0, so equal models
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (more?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (moreUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CourseTitleModel(name=$name, more=$more, image=$image, moreurl=$moreUrl)"
    }

}
