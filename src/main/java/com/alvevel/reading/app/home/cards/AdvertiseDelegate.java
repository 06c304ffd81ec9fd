/*
 * Drives the scrolling message card for type 0 home sections. onBindViewHolder stores the latest
 * ExperienceSection in the shared advertItem field and passes the holder to bindAdvert. bindAdvert
 * either keeps the current MessageBannerController or builds one for that holder's roll view, so
 * adPlayer and adRollView together form the single controller-to-view binding the delegate owns.
 * When built with isAdVisible false, the delegate also observes an activity-scoped
 * AdStateViewModel and refreshes the current controller whenever it emits true. The context passed
 * in must be a FragmentActivity, because the constructor casts it.
 */
package com.alvevel.reading.app.home.cards;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.daltenix.section.ExperienceSection;
import app.daltenix.section.Section;
import ad.cache.AdStateViewModel;
import app.util.DeviceUtils;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.util.common.message.MessageBannerController;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeProgressLayout;

import java.util.List;

/**
 * Delegate for type 0 sections. It keeps one MessageBannerController for the scrolling text,
 * created on the first bind that has an ExperienceSection and rebuilt when the roll view changes.
 */
public class AdvertiseDelegate implements AdapterDelegate<Section> {
    private Context context;
    private FragmentActivity activity;
    private String logTag = "tag5";
    private AdStateViewModel viewModel;
    private MessageBannerController adPlayer;         //广告滚动
    private HomeAutoRollRecycler adRollView;          //adPlayer 绑定的滚动视图
    private ExperienceSection advertItem;             //广告内容

    /**
     * Throws ClassCastException for a context that is not a FragmentActivity. The observer is
     * registered only when isAdVisible is false; when it is true, the controller refreshes only at
     * the moment bindAdvert creates it.
     */
    public AdvertiseDelegate(Context context, boolean isAdVisible) {
        this.context = context;
        this.activity = (FragmentActivity) context;
        DeviceUtils.getShortSide(context);
        if (!isAdVisible) observeVisibility();
    }

    /**
     * 观察可见情况
     */
    private void observeVisibility() {
        if (viewModel == null) {
            // ViewModelProviders scopes the instance to the activity, so every caller using the
            // same activity gets this one AdStateViewModel.
            viewModel = ViewModelProviders.of(activity).get(AdStateViewModel.class);
        }
        viewModel.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Log.i(logTag, "advertise  holder change");
                // Null and false emissions are ignored. A true that arrives before the first
                // successful bind does nothing, because adPlayer is still null then.
                if (aBoolean != null && aBoolean) {
                    if (null != adPlayer) adPlayer.showAndRefresh();
                }
            }
        });
    }

    /**
     * 绑定广告数据
     */
    private void bindAdvert(AdvertiseHolder holder) {
        // The controller is built once per rollView. A later bind to the same rollView returns
        // here; a bind to a different rollView builds a new controller for it.
        if (advertItem == null || holder == null) return;
        if (adPlayer != null && adRollView == holder.rollView) return;
        // The replaced controller stops rolling, so no two rollers drive one view.
        if (adPlayer != null) adPlayer.pause();
        // Recorded before the controller is built, so the identity check on the next bind compares
        // against this view.
        adRollView = holder.rollView;
        adPlayer = new MessageBannerController(
                (FragmentActivity) context, holder.rollView, true, false);
        // A new controller starts showing at once, without waiting for the view model to emit.
        adPlayer.showAndRefresh();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AdvertiseHolder(LayoutInflater.from(parent.getContext()).inflate(2131494130, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Any section with type 0 is routed here, whether or not it is an ExperienceSection.
        return items.get(position).type == 0;
    }

    @Override
    public void onBindViewHolder(List<Section> data, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || data == null || data.size() <= position) {
            return;
        }
        Section item = data.get(position);
        // A type 0 item of another class leaves advertItem at its earlier value, and bindAdvert
        // still runs with that value. Until some ExperienceSection has been seen, bindAdvert
        // returns without building a controller.
        if (item instanceof ExperienceSection) {
            advertItem = (ExperienceSection) item;
        }
        // The cast relies on the holder having been created by this delegate's onCreateViewHolder.
        bindAdvert((AdvertiseHolder) holder);
    }

    /**
     * Only rollView is kept as a field. bindAdvert compares its identity to decide whether a
     * recycled or new holder needs a new controller.
     */
    private class AdvertiseHolder extends RecyclerView.ViewHolder {
        HomeAutoRollRecycler rollView;            //滚动文字

        AdvertiseHolder(View itemView) {
            super(itemView);
            TextView titleText = itemView.findViewById(2131297334);
            TextView subtitleText = itemView.findViewById(2131297332);
            HomeProgressLayout progressLayout = itemView.findViewById(2131297340);        //进度条
            rollView = itemView.findViewById(2131297335);
            ImageView iconView = itemView.findViewById(2131297333);
            ConstraintLayout leftLayout = itemView.findViewById(2131297341);
            ConstraintLayout rightLayout = itemView.findViewById(2131297350);

            TextView hintText = itemView.findViewById(2131297338);
        }
    }
}
