/*
 * Holds a heading's name, a secondary label and a link, and compares and hashes by all three
 * values; through UrlProvider it hands out the link as its URL.
 */
package app.advert

import app.links.UrlProvider

class TitleModel(
    val name: String?,
    val more: String?,
    val moreurl: String?
) : UrlProvider {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitleModel) return false
        return name == other.name && more == other.more && moreurl == other.moreurl
    }

    override fun hashCode(): Int {
        // A null field counts as 0, and each step multiplies by 31.
        return (((name?.hashCode() ?: 0) * 31 + (more?.hashCode() ?: 0)) * 31 + (moreurl?.hashCode()
            ?: 0))
    }

    override fun toString(): String {
        return "TitleModel(name=$name, more=$more, moreurl=$moreurl)"
    }

    override fun getUrl(): String? {
        return moreurl
    }
}
