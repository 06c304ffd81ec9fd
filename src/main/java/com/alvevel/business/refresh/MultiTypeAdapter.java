/*
 * RecyclerView adapter that chooses a holder creator by each item's exact runtime class.
 * registerType numbers types in registration order, and getItemViewType finds an item's class in
 * that table. onCreateViewHolder calls the matching creator with the shared click callback, and
 * binding hands the item and position to the holder.
 */
package com.alvevel.business.refresh;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private LayoutInflater inflater;

    public interface ItemCallback<T> {
        void onItemClick(T object);
    }
    private List<? extends T> items;
    private ItemCallback<T> callback;
    private final SparseArray<Class<? extends T>> viewTypes = new SparseArray<>();
    private final SparseArray<ViewHolderCreator> holderCreators = new SparseArray<>();


    private final Map<T, Bundle> itemBundleObjs = new HashMap<>();
    private final Map<T, Object> itemExtraObjs = new HashMap<>();
    private final SparseArray<Object> itemPromotionCache = new SparseArray<>();

    public interface ViewHolderCreator<T> {
        BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater li, ItemCallback<T> listener);
    }


    public MultiTypeAdapter(ItemCallback<T> click, List<? extends T> items) {
        this.items = items;
        this.callback = click;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is cached from the first parent's context and reused for every later
            // holder.
            inflater = LayoutInflater.from(parent.getContext());
        }

        Logger2.info("viewtype is " + viewType);
        // There is no fallback creator: every item class must be registered before the list is
        // shown, because an unknown class gives type -1, which has no creator.
        return holderCreators.get(viewType).createViewHolder(parent, inflater, callback);
    }

    public void registerType(@NonNull Class type, @NonNull MultiTypeAdapter.ViewHolderCreator creator) {
        // Keys run 0, 1, 2 and so on, in step with viewTypes, so the index indexOfValue returns in
        // getItemViewType is also the key used here.
        holderCreators.put(holderCreators.size(), creator);
        viewTypes.put(viewTypes.size(), type);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    @Override
    public int getItemViewType(int position) {
        return viewTypes.indexOfValue((Class<? extends T>) items.get(position).getClass());
    }
}
