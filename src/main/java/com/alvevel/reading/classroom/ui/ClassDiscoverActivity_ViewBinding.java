/*
 * Connects a ClassDiscoverActivity to its inflated layout. The constructor looks up each view by
 * id in source, stores it in the matching activity field, and attaches debounced click listeners
 * that call activity methods. Nine views get listeners, and each of these is also kept in a
 * private field here so unbind can detach it later. The text passed to each lookup names the field
 * and method, so a missing view or a view of the wrong type fails at bind time with a message
 * pointing at them. unbind may run once per instance; it clears the activity fields and the
 * listeners.
 */
package com.alvevel.reading.classroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ObservableScrollView;

import com.alvevel.business.widget.banner.BannerView;
import com.rendavel.tvcast.R;

/**
 * Holds the activity while bound; a null target marks the bindings as cleared.
 */
public class ClassDiscoverActivity_ViewBinding implements Unbinder {
    private ClassDiscoverActivity target;
    /**
     * Views that carry click listeners, kept so unbind can remove those listeners; svgFlower and
     * ivAddClass are held only here and have no activity field.
     */
    private View flowerView;
    private View flowerIconView;
    private View findPublicClassView;
    private View refreshMyClassView;
    private View refreshRecommendView;
    private View rankClassView;
    private View reloadNetView;
    private View backView;
    private View addClassView;
    @UiThread
    public ClassDiscoverActivity_ViewBinding(ClassDiscoverActivity target, View source) {
        this.target = target;
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.recyclerMyClass = Utils.findRequiredViewAsType(source, R.id.recycler_my_class, "field 'recyclerMyClass'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lvRank, "field 'mListView'", ListView.class);
        // findRequiredView is used here instead of findRequiredViewAsType because the untyped view
        // is needed for the listener; castView then checks its type for the field.
        View view = Utils.findRequiredView(source, R.id.textFlower, "field 'textFlower' and method 'openFlower'");
        target.textFlower = Utils.castView(view, R.id.textFlower, "field 'textFlower'", TextView.class);
        this.flowerView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the previous click
        // has been handled, so a quick double tap runs openFlower once; the tapped view is passed
        // through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openFlower(clicked);
            }
        });
        // The flower icon beside the count opens the same page.
        view = Utils.findRequiredView(source, R.id.svgFlower, "method 'openFlower'");
        this.flowerIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openFlower(clicked);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
        // viewNavigator is bound as a plain View, so no type check applies.
        target.viewNavigator = Utils.findRequiredView(source, R.id.viewNavigator, "field 'viewNavigator'");
        view = Utils.findRequiredView(source, R.id.text_find_public_class, "field 'textFindPublicClass' and method 'findPublicClass'");
        target.textFindPublicClass = Utils.castView(view, R.id.text_find_public_class, "field 'textFindPublicClass'", TextView.class);
        this.findPublicClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.findPublicClass();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_my_class_refresh, "field 'textMyClassRefresh' and method 'refreshMyClass'");
        target.textMyClassRefresh = Utils.castView(view, R.id.text_my_class_refresh, "field 'textMyClassRefresh'", TextView.class);
        this.refreshMyClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refreshMyClass();
            }
        });
        target.space = Utils.findRequiredViewAsType(source, R.id.space_container, "field 'space'", Space.class);
        // viewRefresh is stored without a cast. It and class_no_net_reload both call
        // refreshRecommendClass, so the normal refresh control and the no-network reload button
        // share one action.
        view = Utils.findRequiredView(source, R.id.viewRefresh, "field 'viewRefresh' and method 'refreshRecommendClass'");
        target.viewRefresh = view;
        this.refreshRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refreshRecommendClass();
            }
        });
        target.textRecommendRefresh = Utils.findRequiredViewAsType(source, R.id.text_recommend_refresh, "field 'textRecommendRefresh'", TextView.class);
        target.textRecommendClassName = Utils.findRequiredViewAsType(source, R.id.text_recommend_class_name, "field 'textRecommendClassName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_rank_class_name, "field 'textRankClassName' and method 'clickRank'");
        target.textRankClassName = Utils.castView(view, R.id.text_rank_class_name, "field 'textRankClassName'", TextView.class);
        this.rankClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickRank();
            }
        });
        // The no-network or no-data panel views are bound as plain fields with no listeners; only
        // its reload button below is clickable.
        target.classNoNetordataContainer = Utils.findRequiredViewAsType(source, R.id.class_no_netordata_container, "field 'classNoNetordataContainer'", LinearLayout.class);
        target.classNoNetImg = Utils.findRequiredViewAsType(source, R.id.class_no_net_img, "field 'classNoNetImg'", ImageView.class);
        target.classNoNetTips = Utils.findRequiredViewAsType(source, R.id.class_no_net_tips, "field 'classNoNetTips'", TextView.class);
        target.classNoNetSubTips = Utils.findRequiredViewAsType(source, R.id.class_no_net_sub_tips, "field 'classNoNetSubTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.class_no_net_reload, "field 'classNoNetReload' and method 'refreshRecommendClass'");
        target.classNoNetReload = Utils.castView(view, R.id.class_no_net_reload, "field 'classNoNetReload'", TextView.class);
        this.reloadNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refreshRecommendClass();
            }
        });
        target.teachGuideImg = Utils.findRequiredViewAsType(source, R.id.teach_read_guide, "field 'teachGuideImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'clickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBack();
            }
        });
        // ivAddClass gets a listener but no activity field, so this private reference is the only
        // one kept for it.
        view = Utils.findRequiredView(source, R.id.ivAddClass, "method 'addClass'");
        this.addClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addClass();
            }
        });
    }

    /**
     * Clears every activity field set by the constructor, then detaches each listener and drops
     * the view references, so the views no longer reach the activity. A second call throws
     * IllegalStateException. Subclasses that override it must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClassDiscoverActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled first, so any later call sees the bindings as cleared, while the
            // local copy is still used to clear the fields.
            this.target = null;
            target.imgHead = null;
            target.recyclerMyClass = null;
            target.bannerView = null;
            target.mListView = null;
            target.textFlower = null;
            target.scrollView = null;
            target.viewNavigator = null;
            target.textFindPublicClass = null;
            target.textMyClassRefresh = null;
            target.space = null;
            target.viewRefresh = null;
            target.textRecommendRefresh = null;
            target.textRecommendClassName = null;
            target.textRankClassName = null;
            target.classNoNetordataContainer = null;
            target.classNoNetImg = null;
            target.classNoNetTips = null;
            target.classNoNetSubTips = null;
            target.classNoNetReload = null;
            target.teachGuideImg = null;
            target.ivBack = null;
            // Passing null removes the debounced listener, which held a reference to the activity.
            this.flowerView.setOnClickListener((View.OnClickListener)null);
            this.flowerView = null;
            this.flowerIconView.setOnClickListener((View.OnClickListener)null);
            this.flowerIconView = null;
            this.findPublicClassView.setOnClickListener((View.OnClickListener)null);
            this.findPublicClassView = null;
            this.refreshMyClassView.setOnClickListener((View.OnClickListener)null);
            this.refreshMyClassView = null;
            this.refreshRecommendView.setOnClickListener((View.OnClickListener)null);
            this.refreshRecommendView = null;
            this.rankClassView.setOnClickListener((View.OnClickListener)null);
            this.rankClassView = null;
            this.reloadNetView.setOnClickListener((View.OnClickListener)null);
            this.reloadNetView = null;
            this.backView.setOnClickListener((View.OnClickListener)null);
            this.backView = null;
            this.addClassView.setOnClickListener((View.OnClickListener)null);
            this.addClassView = null;
        }
    }
}
