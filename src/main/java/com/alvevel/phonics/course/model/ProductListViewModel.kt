/*
 * Observes the repository's product list for the life of the view model and republishes it sorted
 * by groupindex, with each product's course list sorted in place by courseindex. Null or empty
 * input publishes null. refreshProducts asks the repository to reload, and the results come back
 * through the same observer.
 */
package com.alvevel.phonics.course.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alvevel.phonics.course.ProductListViewModel as ProductListRepository
import com.alvevel.phonics.course.gsonparsemodel.ParsedProductItem

class ProductListViewModel constructor(private val productListRepository: ProductListRepository) : ViewModel() {
    val productLiveData: MutableLiveData<List<ParsedProductItem>> =
        MutableLiveData<List<ParsedProductItem>>()

    init {
        this.productListRepository.getProducts()
            .observeForever(Observer { items: List<ParsedProductItem>? ->
                if (items != null && !items.isEmpty()) {
                    val sortedItems = items.sortedWith(compareBy { it.groupindex })
                    for (product in sortedItems) {
                        val courseList = product.courselist
                        // Lists with fewer than two courses are left as they are. sortWith
                        // reorders the list held by the repository's item itself.
                        if (courseList != null && courseList.size > 1) {
                            courseList.sortWith(compareBy { it.courseindex })
                        }
                    }
                    this.productLiveData.setValue(sortedItems)
                } else {
                    this.productLiveData.setValue(null)
                }
            })
    }

    fun refreshProducts() {
        this.productListRepository.reload()
    }
}
