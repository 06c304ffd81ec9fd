/*
 * Handles a click on the dialog picture. It reports onAction to the builder's callback, records a
 * guide click and a tagged report, routes the activity to the builder's jumpUrl and then dismisses
 * the dialog.
 */
package com.alvevel.reading.dialog;

import android.text.TextUtils;
import android.view.View;

import com.alvevel.reading.util.common.alert.GuideCardReporter;
import com.obvalia.utils.dialog.base.DialogHost;

import app.analytics.ReportUtils;

import app.router2.Router;

class FollowClickListener implements View.OnClickListener
{
    final ImageDialogViewBuilder builder;
    final DialogHost dialog;

    FollowClickListener(ImageDialogViewBuilder builder, DialogHost dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick (View v) {
        if (builder.callback != null){
            builder.callback.onAction();
        }

        if (! TextUtils.isEmpty(builder.tag)) {
            // Code 2 marks this picture click, while showCommonDialog's dismiss listener reports
            // code 1 for the same tag.
            GuideCardReporter.reportGuideClick(builder.tag, 2);
        }
        ReportUtils.reportTagged(builder.activity, "Book_Record", "点击学习报告弹窗的去关注按钮");
        Router.getInstance().navigate(builder.activity, builder.jumpUrl);
        dialog.dismiss();
    }
}
