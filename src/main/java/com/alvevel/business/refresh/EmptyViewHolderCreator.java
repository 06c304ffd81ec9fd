/*
 * Creates a holder over the empty refresh layout whose bindItem does nothing; the click callback
 * and extra provider it receives are ignored, so it can stand in for any item.
 */
package com.alvevel.business.refresh;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.network.LayoutIds;

public class EmptyViewHolderCreator implements ExtraMultiTypeAdapter.ExtraViewHolderCreator<Object, Object> {
    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater li, ExtraMultiTypeAdapter.ItemCallback<Object> listener, ExtraMultiTypeAdapter.ExtraProvider<Object> extraProvider) {
        return new BaseViewHolder(li.inflate(LayoutIds.refresh_empty_layout, parent, false)) {
            @Override
            public void bindItem(Object object) {

            }
        };
    }
}
