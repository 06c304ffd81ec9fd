/*
 * Inflates the toast layout without a parent and writes the text into its android.R.id.message
 * TextView; the layout must contain that id, or setText fails on null.
 */
package com.obvalia.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvalia.utils.Layouts;

class ToastViews
{
    public static View createView(Context context, String text)
    {
        View view = LayoutInflater.from(context).inflate(Layouts.view_toast, null);
        TextView textView = (TextView) view.findViewById(android.R.id.message);
        textView.setText(text);
        return view;
    }
}
