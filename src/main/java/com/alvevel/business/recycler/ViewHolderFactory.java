/*
 * Builds RecyclerView holders by creating the configured view class through reflection with its
 * public one-argument Context constructor and the parent's context. It wraps that view in a holder
 * that hands it to a binder. Any reflection failure is printed and rethrown as a RuntimeException
 * naming the class.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;

//用于生成ViewHolder
public class ViewHolderFactory<V extends View> {
    protected final int layoutRes;
    protected final Class<V> viewClass;

    public ViewHolderFactory(int layoutRes, Class<V> clazz) {
        this.layoutRes = layoutRes;
        this.viewClass = clazz;
    }

    public FactoryViewHolder createViewHolder(ViewGroup parent) {
        V view;
        try {
            // getConstructor finds only public constructors, so the view class needs a public
            // (Context) constructor.
            Constructor<V> constructor = viewClass.getConstructor(Context.class);
            view = constructor.newInstance(parent.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can not get a new instance" + viewClass.getName());
        }
        return new FactoryViewHolder(view, layoutRes);
    }

    public static class FactoryViewHolder<V extends View> extends RecyclerView.ViewHolder {
        V view;

        public FactoryViewHolder(V itemView, int layoutRes) {
            super(itemView);
            this.view = itemView;
        }

        public void bind(int position, RecyclerItemBinder<V> binder, int mode) {
            // Binding goes to the binder's bindView with the view held by this holder.
            binder.bindView(view, position, mode);
        }
    }
}
