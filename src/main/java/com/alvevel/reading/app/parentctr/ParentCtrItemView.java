/*
 * Provides a clickable grid cell that inflates its layout into itself, keeps a reference to its
 * title text view, and lets a binder set that text and a click listener. ParentCtrNumberItem fills
 * each cell with one digit.
 */
package com.alvevel.reading.app.parentctr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.R;

import cn.cydevex.ad.track.ExRelativeLayout;

public class ParentCtrItemView extends ExRelativeLayout {
    private View contentView;
    private TextView titleView;

    public ParentCtrItemView(Context context) {
        super(context);
        initView();
    }

    public ParentCtrItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ParentCtrItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so titleView and contentView are set before setText or
     * setItemClickLis can run.
     */
    private void initView(){
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // contentView is this cell itself and clicks anywhere on the cell reach the listener.
        contentView = LayoutInflater.from(getContext()).inflate(2131493824,this);
        titleView = findViewById(R.id.title);
    }

    public void setItemClickLis(OnClickListener onClickListener){
        contentView.setOnClickListener(onClickListener);
    }

    public void setText(String text){
        titleView.setText(text);
    }
}
