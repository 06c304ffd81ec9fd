/*
 * Holds one named group of ProductItem entries with its group id, name, index and type fields.
 */
package com.alvevel.phonics.course.gsonparsemodel

class ParsedProductItem {
    var name: String? = null
    var courselist: ArrayList<ProductItem>? = null
    var groupconfid: Long? = null
    var groupname: String? = null
    var groupindex: Int? = null
    var apptype: Long? = null
    var grouptype: Long? = null
}
