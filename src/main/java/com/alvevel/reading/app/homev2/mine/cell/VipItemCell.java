package com.alvevel.reading.app.homev2.mine.cell;

import android.app.Activity;
import android.view.View;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.reading.R;
import com.alvevel.reading.app.homev2.mine.model.VipActivityInfo;
import com.alvevel.reading.app.homev2.mine.model.VipPackageDetail;
import com.alvevel.reading.app.homev2.mine.view.MyHorVipItemView;

/**
 * One VIP package of the "me" page's horizontal VIP list: the package image, and the list's click
 * listener with the package id as the tag of the clicked views (no tag when the package has no
 * detail).
 */
public class VipItemCell extends RecyclerItemBinder<MyHorVipItemView> {

    private final Activity activity;
    private final VipActivityInfo info;
    private final View.OnClickListener clickListener;

    public VipItemCell(Activity activity, VipActivityInfo info, View.OnClickListener clickListener) {
        super(MyHorVipItemView.class);
        this.activity = activity;
        this.info = info;
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(MyHorVipItemView view, int position, int mode) {
        VipPackageDetail detail = info.getPackage_detail();
        Long pkgId = detail != null ? detail.getId() : null;
        view.setImgIcon(detail != null ? detail.getPackage_image_url() : null);
        view.findViewById(R.id.ivIcon).setTag(pkgId);
        view.findViewById(R.id.clickView).setTag(pkgId);
        view.setClickLis(clickListener);
    }
}
