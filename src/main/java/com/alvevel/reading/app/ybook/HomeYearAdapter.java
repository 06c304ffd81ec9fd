/*
 * Recycler adapter for the grade-year home feed. It registers one delegate per item kind with an
 * AdapterDelegatesManager, which picks the delegate for each position and creates and binds its
 * holder. Five delegates are kept in fields so the host screen can drive them directly: the ad
 * roll, the study views and the load-more footer. When a holder is attached under a
 * StaggeredGridLayoutManager, the listed header-like rows are made to span the full width, while
 * other rows stay in one column.
 */
package com.alvevel.reading.app.ybook;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegatesManager;
import com.alvevel.reading.app.adapter.delegate.DelegateAdapter;
import com.alvevel.reading.app.ybook.home.AdvertiseDelegate;
import com.alvevel.reading.app.ybook.home.AnimationTvDelegate;
import com.alvevel.reading.app.ybook.home.BannerDelegate;
import com.alvevel.reading.app.ybook.home.BookGridDelegate;
import com.alvevel.reading.app.ybook.home.LoadMoreDelegate;
import com.alvevel.reading.app.ybook.home.PgcItemDelegate;
import com.alvevel.reading.app.ybook.home.DalteNixDelegate;
import com.alvevel.reading.app.ybook.home.ReciteWordDelegate;
import com.alvevel.reading.app.ybook.home.SocialItemDelegate;
import com.alvevel.reading.app.ybook.home.StudyDelegate;
import com.alvevel.reading.app.ybook.home.TaggedDalteNixDelegate;
import com.alvevel.reading.app.ybook.home.TextAdapter;
import com.alvevel.reading.app.ybook.home.YearStudyAdapter;
import com.alvevel.reading.app.ybook.model.BaseItem;

import java.util.List;

/**
 * @desc 学年版首页 的adapter
 */
public class HomeYearAdapter extends DelegateAdapter<BaseItem> {

    /**
     * These are fields because the control methods below act on these same instances after
     * registration.
     */
    public AdvertiseDelegate advertiseDelegate;
    public YearStudyAdapter rollDelegate;
    public LoadMoreDelegate footerDelegate;
    public ReciteWordDelegate itemDelegate;
    public StudyDelegate spacerDelegate;
    private String logTag = "tag5";

    public HomeYearAdapter(Context context,List<BaseItem> data) {
        super();
        // The caller's list is kept by reference, so the adapter shows whatever that list holds
        // when it is next notified.
        items = data;
        delegatesManager = new AdapterDelegatesManager<BaseItem>();

        advertiseDelegate = new AdvertiseDelegate(context);
        // The trailing numbers follow the registration order. For the delegates shown, they match
        // the item type each one accepts: advertise 0, banner 2, animation 7.
        delegatesManager.addDelegate(advertiseDelegate); //0
        delegatesManager.addDelegate(new BookGridDelegate(context));//1
        delegatesManager.addDelegate(new BannerDelegate());//2
        rollDelegate = new YearStudyAdapter(context);//3
        delegatesManager.addDelegate(rollDelegate);
        delegatesManager.addDelegate(new TextAdapter());//4
        delegatesManager.addDelegate(new DalteNixDelegate());//5
        delegatesManager.addDelegate(new TaggedDalteNixDelegate());//6
        delegatesManager.addDelegate(new AnimationTvDelegate());//7
        delegatesManager.addDelegate(new PgcItemDelegate());//8
        delegatesManager.addDelegate(new SocialItemDelegate());//9
        footerDelegate = new LoadMoreDelegate();//10
        delegatesManager.addDelegate(footerDelegate);
        // The footer's error click goes to whichever FooterClickListener is set at click time, so
        // the listener may be set after construction.
        footerDelegate.setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(logTag, "footer 点击");
                if (footerListener != null){
                    footerListener.onFooterClick();
                }
            }
        });

        itemDelegate = new ReciteWordDelegate();//11
        delegatesManager.addDelegate(itemDelegate);

        spacerDelegate = new StudyDelegate();//12
        delegatesManager.addDelegate(spacerDelegate);
    }

    /**
     * adv/banner/longbook/footer item占用所有宽度
     */
    private void setFullSpanIfNeeded(RecyclerView.ViewHolder holder) {
        // A null holder is ignored.
        if (null == holder) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Full span applies only under a StaggeredGridLayoutManager; with any other layout manager
        // the params are of another type and nothing changes. Holders of the delegates not listed,
        // such as the animation card, keep a single column.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            //遇到Header，footer会另起一行
            if (holder instanceof AdvertiseDelegate.AdvertiseViewHolder ||
                    holder instanceof BookGridDelegate.GridHolder ||
                    holder instanceof BannerDelegate.BannerViewHolder ||
                    holder instanceof YearStudyAdapter.YearStudyViewHolder||
                    holder instanceof TextAdapter.TextViewHolder||
                    holder instanceof LoadMoreDelegate.LoadMoreHolder||
                    holder instanceof ReciteWordDelegate.ReciteWordHolder||
                    holder instanceof StudyDelegate.StudyHolder){
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
                Log.i(logTag,"设置宽度");
            }
        }
    }

    /**
     * This scrolls the ad roll to its current item; it does nothing until an ad row has been
     * bound.
     */
    public void refreshAdvertise(){
        Log.i(logTag,"year adapter flash Advertise");
        if (advertiseDelegate != null){
            advertiseDelegate.startRoll();
        }
    }

    public void pauseAdvertise(){
        if (advertiseDelegate != null){
            advertiseDelegate.stopRoll();
        }
    }

    public void resumeAdvertise(){
        if (advertiseDelegate != null){
            advertiseDelegate.releaseRoll();
        }
    }


    /**
     * Only rollDelegate is null-checked here; spacerDelegate is created in the constructor along
     * with it.
     */
    public void startRollBanner(){
        if (rollDelegate != null){
            rollDelegate.pauseStudy();
            spacerDelegate.releaseStudyView();
        }
    }

    public void stopRollBanner(){
        if (rollDelegate != null){
            rollDelegate.resumeStudy();
            spacerDelegate.resumeStudyView();
        }
    }


    public void startFooter(){
        if (footerDelegate != null){
            footerDelegate.refreshLoadMoreView();
        }
    }

    //设置
    public void setFooterState(int state){
        // State 1 means loading, 0 means no more data and 2 means a failed load; any other value
        // leaves the footer as it was.
        if (footerDelegate != null){
            if (state == 1){ //正在加载
                footerDelegate.showLoadingState();
            }else if (state == 0){ //没有更多了
                footerDelegate.showIdleState();
            }else if (state == 2){ //加载更多失败
                footerDelegate.showErrorState();
            }
        }
    }

    public interface FooterClickListener{
        void onFooterClick();
    }

    /**
     * Starts null; footer error clicks are then ignored.
     */
    private FooterClickListener footerListener;
    public void setFooterClickListener(FooterClickListener listener){
        footerListener = listener;
    }

    /**
     * This runs on every attach, so a recycled holder has its span set again each time it comes
     * back into view.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //符合条件时Item需要满屏
        setFullSpanIfNeeded(holder);
    }
}
