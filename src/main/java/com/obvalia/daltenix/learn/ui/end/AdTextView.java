/*
 * Text button for the end screen, bound either to reopen a book for reading or to show HTML ad
 * text that opens a routed URL. Each bind call replaces the click listener.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alvevel.business.widget.DrawableCenterTextView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.model.Book2;

import app.analytics.ReportUtils;
import app.router2.Router;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;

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
     * Left icon with 10 px padding; the click goes to ReadClickListener, which carries the book,
     * position, timestamp and source into the reading screen.
     */
    public void bindReadButton(Book2 book, int position, long timestamp, int source){
        setText(StringResources.go_to_read_picture_book);
        setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_read_daltenix, 0, 0, 0);
        setCompoundDrawablePadding(10);
        setOnClickListener(new ReadClickListener(this, book, position, timestamp, source));
    }

    public void bindShareButton(String ad, final String url) {
        setGravity(Gravity.CENTER);
        HtmlImageText.setHtmlText(this, ad);
        // The click does nothing when no Activity is found for the view; otherwise the URL is
        // routed and the click is reported.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils.getActivity(AdTextView.this);
                if (activity != null) {
                    Router.getInstance().open(activity, url);
                    ReportUtils.reportTagged(activity, "Book_Record", "完成页点击升级VIP获纠音特权按钮");
                }
            }
        });
    }
}
