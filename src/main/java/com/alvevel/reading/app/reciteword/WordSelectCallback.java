/*
 * Handles the reply to the set-current-book request from the select button. Success notifies the
 * listener, then shows the holder's dialog in mode 0, whose first button starts learning. Failure
 * only notifies the listener, passing an empty message.
 */
package com.alvevel.reading.app.reciteword;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alvevel.reading.app.reciteword.book.WordBookInfo;
import com.alvevel.reading.app.reciteword.dialog.ReciteWordDialog;
import com.alvevel.reading.app.reciteword.network.WordBookApi;

import app.router2.Router;
import app.analytics.ReportUtils;

class WordSelectCallback implements WordBookApi.Callback2 {
    final  WordBookSelectFragment.WordViewHolder holder;
    final WordBookInfo.BookItem book;

    WordSelectCallback(WordBookSelectFragment.WordViewHolder holder, WordBookInfo.BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onFail(String error) {
        if (holder.fragment.listener != null) {
            holder.fragment.listener.onError("");
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (holder.fragment.listener != null) {
            holder.fragment.listener.onSelect(book, holder.fragment.position, true);
        }
        FragmentManager manager = holder.fragment.getFragmentManager();
        // Without a fragment manager, for example after the fragment is detached, the dialog
        // cannot be shown, so only the listener is notified.
        if (manager == null) {
            return;
        }
        ReportUtils.reportTagged(holder.fragment.getContext(), "全部词书", "选择词书成功_弹窗曝光");
        // The holder keeps a single dialog, so any showing instance is closed before its mode and
        // listeners change.
        holder.getDialog().dismiss();
        ReciteWordDialog dialog = holder.getDialog();
        dialog.setMode(0);
        dialog.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule as the select card: source 0 with a provider opens the learn
                // route; otherwise startLearn finishes the activity with result code 0.
                if (holder.fragment.source == 0 && holder.fragment.provider != null) {
                    String routeStr =  holder.fragment.provider.getWordBookConfig().learnRoute;
                    Router.getInstance().open(holder.fragment.getActivity(), routeStr);
                } else {
                    holder.startLearn(book);
                }
                holder.getDialog().dismiss();
                ReportUtils.reportTagged(holder.fragment.getContext(), "全部词书", "选择词书弹窗_立即学习btn_点击");
            }
        });

        dialog.setTitleImageRes(R.drawable.icon_select_this_wordbook);
        dialog.setImageUrl(book.cover);

        dialog.showAllowingLoss(manager, "recite");
    }
}
