package com.alvevel.reading.app.homev2.mine.cell;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.reading.app.homev2.mine.view.MyFunItemView;
import com.alvevel.reading.offer.data.MineImageCell;

import app.ad.AdManager;
import app.router2.Router;
import cn.cydevex.ad.model.AdItem;

/**
 * One entry of the "me" page's function grid, made from an ad item: its material image and title.
 * A tap counts the ad's click and opens its click URL. Built with the list's width and height, the
 * entry is sized for the two-row grid (MyFunItemView.adjustLayout).
 */
public class MyFunAdCell extends RecyclerItemBinder<MyFunItemView> {

    private final Activity activity;
    private final AdItem item;
    private final int listWidth;
    private final int listHeight;

    public MyFunAdCell(Activity activity, AdItem item) {
        this(activity, item, 0, 0);
    }

    public MyFunAdCell(Activity activity, AdItem item, int listWidth, int listHeight) {
        super(MyFunItemView.class);
        this.activity = activity;
        this.item = item;
        this.listWidth = listWidth;
        this.listHeight = listHeight;
    }

    @Override
    public void bindView(MyFunItemView view, int position, int mode) {
        if (listWidth > 0 && listHeight > 0) {
            view.adjustLayout(listWidth, listHeight);
        }
        MineImageCell cell = new MineImageCell(item.getMaterial_url(), item.getClick_url());
        cell.setTitle(item.getTitle());
        view.setData(cell);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || TextUtils.isEmpty(item.getClick_url())) {
                    return;
                }
                AdManager.getInstance().trackClick(item);
                Router.getInstance().open(activity, item.getClick_url());
            }
        });
    }
}
