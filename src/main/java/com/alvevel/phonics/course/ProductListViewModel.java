/*
 * Bridges a ProductConfList query to LiveData. The constructor registers a finish listener that
 * copies the loader's items into products whenever a query ends. reload starts that cycle by
 * refreshing the loader.
 */
package com.alvevel.phonics.course;

import androidx.lifecycle.MutableLiveData;

import com.alvevel.phonics.course.gsonparsemodel.ParsedProductItem;

import java.util.List;

import app.feature.query.ListQueryable;

import org.jetbrains.annotations.NotNull;

public final class ProductListViewModel {
    @NotNull
    private final MutableLiveData<List<ParsedProductItem>> products = new MutableLiveData<>();
    @NotNull
    private final  ProductConfList productLoader = new ProductConfList();

    @NotNull
    public MutableLiveData<List<ParsedProductItem>> getProducts() {
        return this.products;
    }

    /**
     * Returns the same LiveData object as getProducts, so the two names are interchangeable.
     */
    @NotNull
    public final MutableLiveData<List<ParsedProductItem>> getProductList() {
        return this.products;
    }

    @NotNull
    public final ProductConfList getProductLoader() {
        return this.productLoader;
    }

    public ProductListViewModel() {
        productLoader.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public final void onFinished(boolean isSuccess, boolean hasMore, String errorMessage) {
                // Runs after every query, successful or not. The hasMore flag and error message go
                // unused, and the loader's current items are published regardless.
                // LiveData.setValue requires the main thread, so the loader must report completion
                // there.
                List<ParsedProductItem> list = getProductLoader().getItems();
                getProductList().setValue(list);
            }
        });
    }

    public void reload() {
        // Results reach products only through the listener registered in the constructor, never
        // through a return value here.
        productLoader.refresh();
    }
}
