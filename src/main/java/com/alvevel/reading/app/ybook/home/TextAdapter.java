/*
 * Renders a list entry whose type is 4 as a single title line, taking the text from the
 * `AiTitleBlock` that the entry is cast to.
 */
package com.alvevel.reading.app.ybook.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.model.AiTitleBlock;
import com.alvevel.reading.app.ybook.model.BaseItem;

import java.util.List;

public class TextAdapter implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ai_teacher_layout, parent, false));
    }

    @Override
    public boolean isForViewType(List<BaseItem> items, int position) {
        // Precondition: the position must be valid for the list, since it is read without a bounds
        // check.
        return items.get(position).type == 4;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> items, int position, RecyclerView.ViewHolder holder) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // The cast relies on every type-4 entry being an `AiTitleBlock`; any other class with type
        // 4 throws here.
        textViewHolder.bind((AiTitleBlock) items.get(position));
    }

    public class TextViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
        }

        public void bind(AiTitleBlock block) {
            // A null block leaves whatever text the recycled view last showed.
            if (block != null) {
                titleView.setText(block.aiTitle);
            }
        }
    }
}
