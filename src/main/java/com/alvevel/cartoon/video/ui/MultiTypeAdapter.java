/*
 * Adapter that picks a holder factory for each item from the item's runtime class. register stores
 * a class and its factory under the same integer key, and that key becomes the view type.
 * getItemViewType finds an item's key by looking up its exact class. onCreateViewHolder uses the
 * key to choose a factory, and onBindViewHolder hands the item to the holder. Classes must be
 * registered before items are shown, and setItems does not notify the RecyclerView of changes.
 */
package com.alvevel.cartoon.video.ui;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public class MultiTypeAdapter <T> extends RecyclerView.Adapter<CartoonViewHolder> {

    // 集合
    List<? extends T> items;

    // 视图创建器，注册以后就有
    SparseArray<ViewHolderCreator> creators;
    // items每一项的数据类型
    SparseArray<Class<? extends T>> itemClasses;

    // inflater只创建一次
    LayoutInflater inflater;

    public MultiTypeAdapter() {
        itemClasses = new SparseArray<Class<? extends T>>();
        creators = new SparseArray<ViewHolderCreator>();
        new HashMap<>();
        new HashMap<>();
        new SparseArray<>();
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The inflater is created once, from the first parent's context, and then reused for every
        // view type.
        if(inflater == null){
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        ViewHolderCreator creator = creators.get(type);
        return creator.createViewHolder(viewGroup, inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull CartoonViewHolder cartoonViewHolder, int index) {
        T item = items.get(index);
        cartoonViewHolder.bindWithPosition(item, index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before setItems is
        // called.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This matches only the exact runtime class. A subclass of a registered class is not
        // found, and if a class is registered twice the first key wins.
        return itemClasses.indexOfValue((Class<? extends T>) items.get(position).getClass());
    }

    // 注册数据类型对应的viewHolder创建器
    public void register(@NonNull Class cls, @NonNull ViewHolderCreator creator) {

        // Each key equals the current size, so keys are 0, 1, 2 in registration order. A class and
        // its creator, stored in the same call, share a key: register A then B gives A type 0 and
        // B type 1.
        creators.put(creators.size(), creator);

        itemClasses.put(itemClasses.size(), cls);
    }

    public void setItems(List<? extends T> items) {
        this.items = items;
    }

    public interface ViewHolderCreator {
        CartoonViewHolder createViewHolder(final ViewGroup parent, final LayoutInflater inflater);
    }
}
