/*
 * Requests the finished homework products of one class and turns each JSON item into a Product
 * with its book and author attached. The response's "bookinfos" and "users" arrays are read by
 * parseExtension into two maps keyed by id. parseItem looks products up in these maps, so it can
 * only attach books and authors that parseExtension has already stored.
 */
package com.alvevel.reading.classroom.model.homework

import app.net.ApiQuery
import app.picture.UserInfo2
import com.obvalia.daltenix.base.model.Book2
import com.obvalia.daltenix.base.model.Product
import org.json.JSONObject

class ClassHomeworkProductList(private val bussId: Long) : ApiQuery<Product>() {

    /**
     * These maps are never cleared, so entries build up across responses, and a later record with
     * the same id replaces the earlier one.
     */
    private val bookInfoMap: MutableMap<Long, Book2> = HashMap<Long, Book2>()
    private val userMap: MutableMap<Long, UserInfo2> = HashMap<Long, UserInfo2>()

    override fun getQueryUrlSuffix(): String = "/ugc/homework/class/finish/product/list"

    override fun fillQueryBody(body: JSONObject?) {
        super.fillQueryBody(body)
        // A bussId of zero or below sends the body without a "bussid" field.
        if (bussId > 0L && body != null) {
            body.put("bussid", bussId)
        }
    }

    override fun parseItem(jsonItem: JSONObject?): Product? {
        val product = Product().apply { parseJson(jsonItem) }
        // Items without a valid product id are skipped.
        if (product.productId <= 0L) {
            return null
        }
        // If no book or user was stored under the id, the lookup gives null, and that null is
        // passed to the setter.
        product.setBook(bookInfoMap[product.bookId])
        product.setAuthor(userMap[product.uid])
        return product
    }

    override fun parseExtension(json: JSONObject?) {
        json?.optJSONArray("bookinfos")?.let { bookarray ->
            for (i in 0 until bookarray.length()) {
                val book = Book2().apply { parseJson(bookarray.optJSONObject(i)) }
                if (book.bookId > 0L) {
                    bookInfoMap[book.bookId] = book
                }
            }
        }
        json?.optJSONArray("users")?.let { userarray ->
            val users = ArrayList<UserInfo2>()
            // Users are all parsed into a list first. Any user whose id is zero or below is then
            // dropped before it reaches the map.
            for (i in 0 until userarray.length()) {
                users.add(UserInfo2().parse(userarray.optJSONObject(i)))
            }
            for (user in users) {
                if (user.id() > 0L) {
                    userMap[user.id()] = user
                }
            }
        }
    }
}
