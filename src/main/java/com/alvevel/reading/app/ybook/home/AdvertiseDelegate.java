/*
 * Shows the home feed's ad slot, item type 0, as a rolling list. On bind, it turns an AdList's
 * study plans into message models and hands them to an AutoRollManager attached to the holder's
 * roll view. The delegate keeps that manager, the view it was built for and the list last pushed,
 * so the adapter's start, pause and resume calls reach the roll currently on screen. The context
 * passed in must be a FragmentActivity.
 */
package com.alvevel.reading.app.ybook.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.homeview.AutoRollManager;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.feed.AdList;
import com.alvevel.reading.app.ybook.feed.Resource;
import com.alvevel.reading.app.ybook.feed.StudyPlan;
import com.alvevel.reading.message.model.BaseMessageModel;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 学年版首页的广告位代理类
 */
public class AdvertiseDelegate implements AdapterDelegate<BaseItem> {

    private Context context;
    private FragmentActivity activity;

    public AdvertiseDelegate(Context context) {
        this.context = context;
        // The cast throws ClassCastException for any other context. The activity is needed to
        // build the AutoRollManager.
        this.activity = (FragmentActivity) context;
    }

    //封装对象数据
    private ArrayList<BaseMessageModel> createAdvertiseItem(List<StudyPlan> listAds) {
        // Each non-null plan becomes one model, with its id and jump route taken from the plan and
        // its other fields from resources keyed by attrTag. Null resources, empty tags and unknown
        // tags are skipped. A null list gives an empty result.
        ArrayList<BaseMessageModel> models = new ArrayList<>();
        if (listAds == null) {
            return models;
        }
        for (int i = 0; i < listAds.size(); i++) {
            StudyPlan item = listAds.get(i);
            if (item == null) {
                continue;
            }
            BaseMessageModel model = new BaseMessageModel();
            model.setId(item.planId);
            //设置外部route
            model.setRoute(item.jumpTo);

            List<Resource> resources = item.resources;
            if (resources != null && resources.size() > 0){
                for (int j = 0; j < item.resources.size(); j++) {
                    Resource resource = item.resources.get(j);
                    if(resource == null || TextUtils.isEmpty(resource.attrTag)){
                        continue;
                    }

                    // If two resources share a tag, the later one wins.
                    if ("icon".equals(resource.attrTag)) {
                        model.setIcon(resource.text);
                    } else if ("btnText".equals(resource.attrTag)) {
                        model.setButtonText(resource.text);
                    } else if ("btnColor".equals(resource.attrTag)) {
                        model.setButtonColor(resource.text);
                    } else if ("text".equals(resource.attrTag)) {
                        model.setText(resource.text);
                    } else if ("route".equals(resource.attrTag)) {
                        // A non-empty "route" resource replaces the plan's jumpTo; an empty one
                        // keeps it.
                        String json = resource.text;
                        if (!TextUtils.isEmpty(json)) {
                            //设置内部route
                            model.setRoute(json);
                        }
                    }
                }
            }
            models.add(model);
        }
        return models;
    }

    private void bindAdvertise(AdvertiseViewHolder holder, BaseItem item) {
        // An item that is not an AdList is ignored, so the holder keeps what it showed before.
        if (holder == null || item == null || !(item instanceof AdList)) {
            return;
        }
        AdList adList = (AdList) item;
        // The roll manager is rebuilt whenever the holder's roll view changes, and a bind pushes
        // the ad list only when it is not the one already pushed, so a rebind keeps the roll.
        if (homeView == null || boundRollView != holder.rollView){
            // The old manager is paused before it is replaced.
            if (homeView != null) {
                homeView.pause();
            }
            homeView = new AutoRollManager(activity,holder.rollView);
            boundRollView = holder.rollView;
            // Clearing boundAds forces the current list into the new manager below.
            boundAds = null;
        }
        // This is a reference comparison: a new list object with equal contents is pushed again,
        // but a list changed in place is not.
        if (boundAds != adList.ads) {
            boundAds = adList.ads;
            ArrayList<BaseMessageModel> models = createAdvertiseItem(adList.ads);
            homeView.setData(models);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AdvertiseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_adv_item, parent, false));
    }

    @Override
    public boolean isForViewType(List<BaseItem> items, int position) {
        return items.get(position).type == 0;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || items == null || items.size() <= position) {
            return;
        }
        // The cast relies on the manager pairing type 0 items with holders made by
        // onCreateViewHolder above.
        AdvertiseViewHolder advertiseViewHolder = (AdvertiseViewHolder) holder;
        BaseItem item = items.get(position);
        bindAdvertise(advertiseViewHolder, item);
    }

    public class AdvertiseViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        HomeAutoRollRecycler rollView;

        AdvertiseViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            rollView = itemView.findViewById(R.id.ad_roll_manager);

            // The radius is 80 dp converted to pixels. The white rounded background is set once,
            // when the holder is created.
            int radius = DeviceUtils.dpToPx(80.0F, context);
            container.setBackground(DrawableFactory.createRoundedDrawable(radius,"#ffffff"));
        }
    }


    /**
     * These fields are shared by all holders of this delegate, so only one roll manager exists at
     * a time, tied to the last bound roll view.
     */
    private AutoRollManager homeView;
    private HomeAutoRollRecycler boundRollView;
    private List<StudyPlan> boundAds;
    /**
     * 开始轮播
     */
    public void startRoll(){
        // Like stopRoll and releaseRoll, this does nothing until the first bind has created a
        // manager.
        if (homeView != null) {
            homeView.scrollToCurrent();
        }
    }

    /**
     * 停止轮播
     */
    public void stopRoll(){
        if (homeView != null){
            homeView.pause();
        }
    }

    /**
     * 恢复轮播
     */
    public void releaseRoll(){
        if (homeView != null){
            homeView.resume();
        }
    }
}
