/*
 * Keeps an ordered copy of the repository's product groups for the UI. The init block registers an
 * observer on the repository's group LiveData. That observer sorts each update and writes it into
 * products, which getProducts exposes. refresh asks the repository for new data, and the result
 * comes back through the same observer.
 */
package com.alvevel.phonics.course.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import com.alvevel.phonics.base.state.UiState
import com.alvevel.phonics.course.ProductListViewModel as ProductListRepository
import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.ParsedProductItem
import com.alvevel.phonics.course.gsonparsemodel.ProductItem

class ProductListViewModel(private val productListRepository: ProductListRepository) : ViewModel() {

    private val products = MutableLiveData<List<ParsedProductItem>>()

    private val status = MutableLiveData<UiState>()

    private val courseItem = MutableLiveData<CourseItemModel>()

    /**
     * This is read once, at construction, so the same LiveData instance is observed in init and
     * unobserved in onCleared.
     */
    private val productGroups = productListRepository.getProductGroups()

    private val productGroupsObserver: Observer<List<ParsedProductItem>?>

    init {
        productGroupsObserver = object : Observer<List<ParsedProductItem>?> {
            override fun onChanged(list: List<ParsedProductItem>?) {
                sortAndPublish(list)
            }

            // Orders groups by group index and each group's courses by course index.
            private fun sortAndPublish(list: List<ParsedProductItem>?) {
                // A null or empty update publishes null rather than an empty list, so observers of
                // products must handle null.
                if (list.isNullOrEmpty()) {
                    products.value = null
                } else {
                    // sortedWith returns a new, stable-sorted list. For example, groupindex values
                    // 2, null, 1 become null, 1, 2.
                    val sortedList = list?.sortedWith(GroupIndexComparator())
                    sortedList?.forEach { item ->
                        item.courselist?.run {
                            if (size > 1) {
                                // This sorts in place, so the course order also changes inside the
                                // item objects the repository handed over.
                                sortWith(CourseIndexComparator())
                            }
                        }
                    }
                    products.value = sortedList
                }
            }
        }
        // observeForever is not tied to a lifecycle, so without the removal in onCleared the
        // observer would stay registered.
        productGroups.observeForever(productGroupsObserver)
    }

    override fun onCleared() {
        productGroups.removeObserver(productGroupsObserver)
        super.onCleared()
    }

    fun getProducts(): MutableLiveData<List<ParsedProductItem>> {
        return products
    }

    fun refresh() {
        productListRepository.fetchProducts()
    }

    private class GroupIndexComparator: Comparator<ParsedProductItem>{
        override fun compare(o1: ParsedProductItem?, o2: ParsedProductItem?): Int {
            // compareValues orders a null index before any non-null one.
            return compareValues(o1?.groupindex, o2?.groupindex)
        }
    }

    private class CourseIndexComparator: Comparator<ProductItem>{
        override fun compare(o1: ProductItem?, o2: ProductItem?): Int {
            return compareValues(o1?.courseindex,o2?.courseindex)
        }

    }

}
