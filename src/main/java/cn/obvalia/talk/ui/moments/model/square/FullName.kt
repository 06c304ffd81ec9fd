/*
 * Holds a name in first, family and middle parts plus a status.
 */
package cn.obvalia.talk.ui.moments.model.square

data class FullName(
        var firstname: String? = null,
        var familyname: String? = null,
        var middlename: String? = null,
        var status: Int = 0
)
