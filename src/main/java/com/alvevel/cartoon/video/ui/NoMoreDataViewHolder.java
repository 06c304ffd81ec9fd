/*
 * Shows the fixed "no more data" footer row. The factory builds a centred TextView in code with a
 * colour, a text size and a bottom padding. An empty NoMoreDataItem placed in the item list picks
 * this holder through its class registration. bind does nothing because the text never changes.
 */
package com.alvevel.cartoon.video.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res3.StringRes;
import app.util.DeviceUtils;

import com.obvalia.utils.AppContext;

/**
 * 没有更多数据的holder
 */
public class NoMoreDataViewHolder extends CartoonViewHolder<NoMoreDataViewHolder.NoMoreDataItem> {

    public NoMoreDataViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Left empty: the row has no per-item data, since all of its text and styling are set once in
     * the factory.
     */
    @Override
    public void bind(NoMoreDataItem data) {

    }

    public static class NoMoreDataViewHolderFactory implements MultiTypeAdapter.ViewHolderCreator {
        @Override
        public CartoonViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            // The parent is dereferenced here, so this factory needs a non-null parent.
            TextView noMoreDataTextView = new TextView(parent.getContext());

            noMoreDataTextView.setText(StringRes.cartoon_no_more_data);
            noMoreDataTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            noMoreDataTextView.setTextColor(Color.parseColor("#3289FF"));
            // The bottom padding is 18dp converted to pixels with the application context; the
            // other three sides have no padding.
            noMoreDataTextView.setPadding(0,0,0, DeviceUtils.dpToPx(18.0F, AppContext.getContext()));
            noMoreDataTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noMoreDataTextView.setGravity(Gravity.CENTER);

            return new NoMoreDataViewHolder(noMoreDataTextView);
        }
    }

    /**
     * Empty marker type whose only job is to be the registered class that selects this holder.
     */
    public static class NoMoreDataItem{

    }

}
