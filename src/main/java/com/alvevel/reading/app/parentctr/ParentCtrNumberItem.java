/*
 * Binds one fixed digit to a ParentCtrItemView by showing it as text and registering itself as the
 * click handler. Each click forwards that digit to the dialog's NumberClickListener.
 */
package com.alvevel.reading.app.parentctr;

import android.view.View;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class ParentCtrNumberItem extends RecyclerItemBinder<ParentCtrItemView> implements View.OnClickListener {
    private int number;
    private ParentVerifyDialog.NumberClickListener clickListener;

    public ParentCtrNumberItem(int number, ParentVerifyDialog.NumberClickListener listener) {
        super(ParentCtrItemView.class, 1);
        this.number = number;
        this.clickListener = listener;
    }

    @Override
    public void bindView(ParentCtrItemView view, int position, int code) {
        view.setText(number + "");
        // setOnClickListener replaces any earlier listener, so a recycled cell only reports the
        // digit of the item bound to it most recently.
        view.setItemClickLis(this);
    }

    @Override
    public void onClick(View v) {
        // If the listener is null, a click does nothing.
        if (clickListener != null){
            clickListener.onNumberClick(number);
        }
    }
}
