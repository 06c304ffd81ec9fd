package cn.obvalia.talk.ui.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import cn.obvalia.talk.ui.moments.model.ChannelInfoBean;

/**
 * The channel tab row of the growing-up page. One tab per channel: a channel with a cover shows
 * its picture (the highlight cover while selected, width x height in dp) instead of its name,
 * the others show their name as text tabs do.
 */
public class SlidingGrowUpTabLayout extends SlidingTabLayout {

    private final List<ChannelInfoBean> channelList = new ArrayList<>();

    public SlidingGrowUpTabLayout(Context context) {
        super(context);
    }

    public SlidingGrowUpTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingGrowUpTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Channels of the tabs, by position; set before the pager so the tabs find their covers. */
    public void setChannelList(List<ChannelInfoBean> channels) {
        channelList.clear();
        if (channels != null) {
            channelList.addAll(channels);
        }
    }

    public List<ChannelInfoBean> getChannelList() {
        return channelList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateTabSelection(getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTabSelection(position);
    }

    /** Shows each picture tab's cover: the highlight cover on the selected tab. */
    public void updateTabSelection(int position) {
        for (int i = 0; i < getTabCount() && i < channelList.size(); i++) {
            ChannelInfoBean channel = channelList.get(i);
            if (TextUtils.isEmpty(channel.getCover())) {
                continue;
            }
            String url = channel.getCover();
            if (i == position && !TextUtils.isEmpty(channel.getHighlightcover())) {
                url = channel.getHighlightcover();
            }
            showCover(getTitleView(i), url, channel.getWidth(), channel.getHeight());
        }
    }

    private void showCover(final TextView tab, String url, final int widthDp, final int heightDp) {
        if (tab == null) {
            return;
        }
        tab.setText("");
        Glide.with(tab).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                int width = widthDp > 0 ? dp2px(widthDp) : resource.getIntrinsicWidth();
                int height = heightDp > 0 ? dp2px(heightDp) : resource.getIntrinsicHeight();
                resource.setBounds(0, 0, width, height);
                tab.setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                tab.setCompoundDrawables(null, null, null, null);
            }
        });
    }
}
