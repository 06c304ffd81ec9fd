/*
 * Renders one chat message as a notice row. The constructor inflates the row without attaching it,
 * binds its icon and text views, and tags the row with this holder. bind parses the message's JSON
 * content into a ShellHongbaoTip, shows a fixed icon and the tip as HTML text, and makes the text
 * clickable. A click checks the packet with the tip's id; on success it opens
 * ShellPaperDetailActivity with the returned packet, user and VIP status. getView hands the row to
 * the caller, which adds it to a container.
 */
package com.obvalia.message.chat.shellpager.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.widget.HtmlImageText;
import app.widget.ViewUtils;

import app.chat.card.DrawableIds;
import app.feature.message.LayoutIds;
import app.player.model.PlayerStatus;
import app.picture.UserInfo2;
import app.shell.wish.data.ShellHongbao;
import h.s.k.l.hongbao.ShellHongbaoApi;
import app.shell.wish.data.ShellHongbaoTip;

import org.json.JSONObject;

public class ShellpaperNoticeItemHolder {
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.text_tips)
    TextView textTips;

    private View rootView;

    public ShellpaperNoticeItemHolder(Context context, ViewGroup vgContainer) {
        // attachToRoot is false, so vgContainer only supplies layout params and the caller must
        // add getView() itself.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.chat_shell_paper_notice_item, vgContainer, false);
        ButterKnife.bind(this, rootView);
        rootView.setTag(this);
    }

    public View getView() {
        return rootView;
    }

    public void bind(ChatMessageListModel.ChatListItem item) {
        JSONObject extra = item.message.getContentJson();
        final ShellHongbaoTip tip = new ShellHongbaoTip();
        // The tip is parsed anew on every bind and captured by the click listener below.
        tip.parseJson(extra);

        AppHolder.getInstance().getImageLoader().loadImage(DrawableIds.icon_shell_paper_notice_message, imgIcon);
        HtmlImageText.setHtmlText(textTips, tip.getTips());
        // A new listener replaces the old one on each bind, so a reused row always checks the
        // packet from its latest message.
        textTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShellHongbaoApi.checkShellHongbao(tip.getHbid(), new ShellHongbaoApi.ResultCallback() {
                    @Override
                    public void onSuccess(ShellHongbao packet, PlayerStatus vipInfo, UserInfo2 user, String desc) {
                        // The activity is found from rootView only when the response arrives, and
                        // nothing opens when none is found.
                        Activity activity = ViewUtils.getActivity(rootView);
                        if (activity != null) {
                            ShellPaperDetailActivity.start(activity, user, vipInfo, packet, false);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }
        });
    }
}
