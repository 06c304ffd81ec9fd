/*
 * Gives a text button one of two click actions. setUpgradeAction shows the given text and opens a
 * URL through the Router. setReadDalteNixAction shows a fixed label and icon, opens a book, then
 * starts DalteNixReadingActivity. Each setter replaces any earlier click listener. Both record the
 * click with ClickTracker and log an analytics event.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.TextHelper;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.track.ClickTracker;
import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookInfo;
import com.alvevel.reading.book.model.BookOpenHelper;
import com.alvevel.reading.product.ui.pages.DalteNixReadingActivity;
import com.alvevel.ui.widgets.DrawableCenterTextView;
import com.obvalia.analytics.Analytics;
import app.router2.Router;
import com.obvalia.utils.toast.ToastUtil;

/**
 * 页面中的AdTextView
 */
public class AdTextView extends DrawableCenterTextView {

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The url is captured when this is called. If no activity can be found from the view, the
     * click is only tracked.
     */
    public void setUpgradeAction(final String text, final String url) {
        setGravity(Gravity.CENTER);
        TextHelper.setText(this, text);
        setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Activity activity = ViewUtil.getActivity(AdTextView.this);
                if (null != activity) {
                    Router.getInstance().open(activity, url);
                    //统计点击升级vip获纠音特权按钮
                    Analytics.onEvent(activity, "Book_Record", "完成页点击升级VIP获纠音特权按钮");
                }
            }
        });
    }

    /**
     * bookInfo, scene, date and index are captured at call time and passed to
     * DalteNixReadingActivity.startWithDate once onOpened fires.
     */
    public void setReadDalteNixAction(final BookInfo bookInfo, final int scene
            , final long date, final int index) {
        setText(R.string.go_to_read_picture_book);
        // Only the left compound drawable is set; the zeros clear the other three sides.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_read_daltenix, 0, 0, 0);

        setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                final Activity activity = ViewUtil.getActivity(AdTextView.this);
                Analytics.onEvent(activity, "Book_Read", "我要录绘本点击");
                // A null bookInfo shows a toast. A destroyed activity makes the click do nothing
                // more after logging.
                if (bookInfo != null) {
                    if (!ActivityChecker.isDestroy(activity)) {
                        BookOpenHelper.getInstance().open(activity,
                                14, bookInfo,
                                new BookOpenHelper.OpenCallback() {
                                    @Override
                                    public void onOpened() {
                                        DalteNixReadingActivity.startWithDate(activity,
                                                bookInfo.getId(), scene,date, index);
                                    }
                                });
                        // Runs right after open is called, without waiting for onOpened.
                        activity.finish();
                    }
                } else {
                    ToastUtil.show(R.string.book_been_delete);
                }
            }
        });
    }

}
