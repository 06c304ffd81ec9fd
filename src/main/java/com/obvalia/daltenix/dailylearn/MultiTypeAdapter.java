/*
 * Lets one RecyclerView show several data classes. Each class is registered with a factory, and
 * the view type is the class's registration index. getItemViewType looks up the item's exact
 * runtime class, onCreateViewHolder asks the factory with that index for a holder, and
 * onBindViewHolder passes the item and its position to the holder's bind. Types must be registered
 * before items are shown. An item whose class was not registered gets type -1, and no factory
 * exists for that type.
 */
package com.obvalia.daltenix.dailylearn;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    List<? extends T> items;
    LayoutInflater inflater;

    /**
     * Keys are view types and run 0, 1, 2 in registration order, so a value's index equals its
     * key.
     */
    SparseArray<Class<? extends T>> itemTypes = new SparseArray<>();

    /**
     * Uses the same keys as itemTypes, so a view type maps straight to its factory.
     */
    SparseArray<ViewHolderFactory> factories = new SparseArray<>();

    HashMap<Class, Integer> positions = new HashMap<>();
    HashMap<Class, Class<? extends BaseViewHolder>> viewHolders = new HashMap<>();

    SparseArray<BaseViewHolder> viewHolderSparseArray = new SparseArray<>();


    public interface ViewHolderFactory {

        BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);
    }



    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return factories.get(viewType).createViewHolder(parent, inflater);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull @NotNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull @NotNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * register view type
     *
     * @param clazz   data type
     * @param factory ViewHolder factory
     */
    public void registerType(@NonNull Class clazz, @NonNull ViewHolderFactory factory) {

        // Both arrays use their current size as the new key, so each call appends and the keys
        // stay in step. If a class is registered twice, lookups return its first index.
        factories.put(factories.size(), factory);
        itemTypes.put(itemTypes.size(), clazz);
    }


    /**
     * This does not notify the RecyclerView, so new items appear only after a notify call.
     */
    public void setItems(List<? extends T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // indexOfValue compares Class objects by identity, so a subclass of a registered class is
        // not matched.
        return itemTypes.indexOfValue((Class<? extends T>) items.get(position).getClass());
    }
}
