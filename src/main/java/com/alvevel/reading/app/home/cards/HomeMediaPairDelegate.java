/*
 * Shows a type 6 home section as a title bar over two media views, left and right, each of which
 * displays a pair of items. bindMediaPair first hides both views, then walks the section's items
 * two at a time. The first pair goes to the left view, the second pair to the right view, and any
 * later items are not shown. DubbingSection supplies VideoItem entries and TvSection supplies
 * MediaInfo entries, and each kind sends its own display report on every bind. showTitle picks the
 * title type from the section class before passing the title and route to the title view.
 */
package com.alvevel.reading.app.home.cards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.pbook.homeview.HomeItemTwoMediaView;
import com.alvevel.reading.app.pbook.homeview.HomeTitleView;

import app.daltenix.section.DubbingSection;
import app.daltenix.section.Section;
import app.daltenix.section.TvSection;
import app.course.model.MediaInfo;
import app.course.model.VideoItem;
import app.analytics.ReportUtils;

import java.util.List;

public class HomeMediaPairDelegate implements AdapterDelegate<Section> {
    private Context context;
    private Activity activity;

    public HomeMediaPairDelegate(Context context) {
        this.context = context;
        // The cast requires an Activity context. That activity is what both media views receive
        // when they are bound.
        this.activity = (Activity) context;
    }

    private void bindMediaPair(Section item, MediaPairHolder mediaPairHolder) {
        if (item != null && mediaPairHolder != null) {
            showTitle(mediaPairHolder.titleView, item.title, item
                    .route, item);
            // Both views start hidden on each bind, so a recycled holder never keeps a pair from
            // an earlier section. Only a view that receives a pair is made visible again.
            mediaPairHolder.leftMedia.setVisibility(View.INVISIBLE);
            mediaPairHolder.rightMedia.setVisibility(View.INVISIBLE);

            // The two instanceof checks are independent. A section of neither class shows only its
            // title, with both media views left hidden.
            if (item instanceof DubbingSection) {
                // Sent on every bind, so scrolling a recycled card back into view reports it
                // again.
                ReportUtils.reportTaggedDefault("绘本_首页v2",
                        "趣配音_趣配音_展示");

                List<VideoItem> videoItemList = ((DubbingSection) item).items;
                // The index advances twice per pass, once in the body and once in the loop header.
                // With 5 items: pass one takes items 0 and 1 and ends at index 1, so the left view
                // gets them. Pass two takes items 2 and 3 and ends at 3, so the right view gets
                // them. Pass three takes item 4 with a null partner, reaches 5, and matches
                // neither branch.
                for (int dexItem = 0; dexItem < videoItemList.size(); dexItem++) {
                    VideoItem leftItem = videoItemList.get(dexItem);
                    VideoItem rightItem = null;
                    dexItem++;
                    // With an odd count the last pair has a null right item. For example, a single
                    // item binds the left view with (item 0, null) and leaves the right view
                    // hidden.
                    if (dexItem < videoItemList.size())
                        rightItem = videoItemList.get(dexItem);
                    if (dexItem == 1) {
                        mediaPairHolder.leftMedia.bindItems(activity, leftItem, rightItem);
                        mediaPairHolder.leftMedia.setVisibility(View.VISIBLE);
                    } else if (dexItem == 3) {
                        mediaPairHolder.rightMedia.bindItems(activity, leftItem, rightItem);
                        mediaPairHolder.rightMedia.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (item instanceof TvSection){
                ReportUtils.reportTaggedDefault("绘本_首页v2",
                        "动画TV_动画TV_展示");
                List<MediaInfo> mediaInfoList = ((TvSection) item).items;
                // Same pairing as the dubbing loop: index 1 after the increment marks the first
                // pair and index 3 marks the second pair.
                for (int dexItem = 0; dexItem < mediaInfoList.size(); dexItem++) {
                    MediaInfo leftItem = mediaInfoList.get(dexItem);
                    MediaInfo rightItem = null;
                    dexItem++;
                    if (dexItem < mediaInfoList.size())
                        rightItem = mediaInfoList.get(dexItem);
                    if (dexItem == 1) {
                        mediaPairHolder.leftMedia.bindItems(activity, leftItem, rightItem);
                        mediaPairHolder.leftMedia.setVisibility(View.VISIBLE);
                    } else if (dexItem == 3) {
                        mediaPairHolder.rightMedia.bindItems(activity, leftItem, rightItem);
                        mediaPairHolder.rightMedia.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MediaPairHolder(LayoutInflater.from(parent.getContext()).inflate(2131494128, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Type 6 selects this delegate for both dubbing and TV sections; bindMediaPair tells them
        // apart by class.
        return items.get(position).type == 6;
    }

    @Override
    public void onBindViewHolder(List<Section> data, int position, RecyclerView.ViewHolder holder) {
        // A null holder or data list, or a position past the end, leaves the holder showing
        // whatever it had before.
        if (holder == null || data == null || data.size() <= position) {
            return;
        }
        MediaPairHolder mediaPairHolder = (MediaPairHolder) holder;
        Section mediaPairSection = data.get(position);
        bindMediaPair(mediaPairSection, mediaPairHolder);
    }
    //展示标题栏

    /* 展示标题项
     * type  8表示动画，其余为7
     * route 对应的router活动跳转路由
     */
    public void showTitle(HomeTitleView titleView, String title, String route, Section sectionVal) {
        // Without a title view the call is skipped and nothing is set.
        if (titleView != null) {
            int type = 7;
            if (sectionVal instanceof TvSection){
                type = 8;
            } else if (sectionVal instanceof DubbingSection){
                type = 7;
            }
            // Passes the delegate's constructor context, not the title view's own context.
            titleView.setTitle(context,title, route,type);
        }
    }

    private class MediaPairHolder extends RecyclerView.ViewHolder {
        private HomeTitleView titleView;
        private HomeItemTwoMediaView leftMedia;
        private HomeItemTwoMediaView rightMedia;

        MediaPairHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(2131297314);
            this.leftMedia = itemView.findViewById(2131297355);
            this.rightMedia = itemView.findViewById(2131297262);
        }
    }
}
