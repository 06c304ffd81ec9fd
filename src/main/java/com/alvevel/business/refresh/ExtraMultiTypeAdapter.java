/*
 * RecyclerView adapter that picks a holder creator by each item's exact runtime class.
 * registerType numbers types in registration order, and getItemViewType maps each item back to
 * that number. onCreateViewHolder looks up the creator and falls back to an empty-layout holder
 * when the type is unknown. Every holder gets the same click callback and extra provider, and
 * binding passes the item straight to the holder.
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

public class ExtraMultiTypeAdapter<T, E> extends RecyclerView.Adapter<BaseViewHolder> {

    private LayoutInflater inflater;

    public interface ItemCallback<T> {
        void onItemClick(T object);
    }

    public interface ExtraProvider<E> {
        E get();
    }
    /**
     * Held by reference, not copied, so list changes must be announced through the usual notify
     * calls.
     */
    private List<? extends T> items;
    private ItemCallback<T> callback;
    private ExtraProvider<E> extraProvider;
    private final SparseArray<Class<? extends T>> viewTypes = new SparseArray<>();
    private final SparseArray<ExtraViewHolderCreator> holderCreators = new SparseArray<>();


    private final Map<T, Bundle> itemBundleObjs = new HashMap<>();
    private final Map<T, Object> itemExtraObjs = new HashMap<>();
    private final SparseArray<Object> itemPromotionCache = new SparseArray<>();
    /**
     * Serves any view type with no registered creator, including the -1 that getItemViewType
     * returns for unknown classes.
     */
    private ExtraViewHolderCreator defaultCreator = new EmptyViewHolderCreator();


    public interface ExtraViewHolderCreator<T, E> {
        BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater li, ItemCallback<T> listener, ExtraProvider<E> extraProvider);
    }


    public ExtraMultiTypeAdapter(ItemCallback<T> click, List<? extends T> items, ExtraProvider<E> provider) {
        this.items = items;
        this.callback = click;
        this.extraProvider = provider;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        Logger2.info("viewtype is " + viewType);
        ExtraViewHolderCreator creator = holderCreators.get(viewType);
        // 未注册的类型使用空布局
        if (creator == null) {
            creator = defaultCreator;
        }
        return creator.createViewHolder(parent, inflater, callback, extraProvider);
    }

    public void registerType(@NonNull Class type, @NonNull ExtraMultiTypeAdapter.ExtraViewHolderCreator creator) {
        // Both arrays grow together with keys 0, 1, 2 and so on, so the key written here equals
        // the index indexOfValue later returns; registering A then B gives A type 0 and B type 1.
        holderCreators.put(holderCreators.size(), creator);
        viewTypes.put(viewTypes.size(), type);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    @Override
    public int getItemViewType(int position) {
        // Only the exact class matches, so a subclass of a registered type yields -1; a class
        // registered twice resolves to its first index.
        return viewTypes.indexOfValue((Class<? extends T>) items.get(position).getClass());
    }
}
