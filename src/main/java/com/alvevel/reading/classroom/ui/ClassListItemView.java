/*
 * Shows one class row. setGroup fills the avatar, name, member count, a shortened sign and a VIP
 * badge. bindItem shows either a liveness score or an enter label, plus an optional rank. Child
 * views are bound in onFinishInflate, so the view must come from XML inflation and both setters
 * must run after that.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendavel.tvcast.R;

import app.chat.group.GroupInfo;
import app.chat.group.BusinessScore;
import app.core.AppGlobals;

public class ClassListItemView extends ConstraintLayout {
    @BindView(com.alvevel.reading.R.id.img_avator)
    ImageView imgAvator;

    @BindView(2131297589)
    ImageView imgV;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(com.alvevel.reading.R.id.text_number)
    TextView textNumber;

    @BindView(com.alvevel.reading.R.id.text_desc)
    TextView textDesc;

    @BindView(com.alvevel.reading.R.id.text_liveness)
    TextView textLiveness;

    @BindView(com.alvevel.reading.R.id.text_rank)
    TextView textRank;

    @BindView(com.alvevel.reading.R.id.text_enter)
    TextView textEnter;

    public ClassListItemView(Context context) {
        super(context);
    }

    public ClassListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null businessScore shows liveness 0 and rank 0. isEnter picks the enter label over the
     * liveness count, and isRank alone decides whether the rank is shown.
     */
    public void bindItem(BusinessScore businessScore, boolean isRank, boolean isEnter) {
        long liveness = 0;
        int rank = 0;
        if (businessScore != null) {
            liveness = businessScore.getScore();
            rank = businessScore.getNumber();
        }
        if (isEnter) {
            textEnter.setVisibility(VISIBLE);
            textLiveness.setVisibility(GONE);
        } else {
            textLiveness.setText(String.valueOf(liveness));
            textLiveness.setVisibility(VISIBLE);
            textEnter.setVisibility(GONE);
        }
        if (isRank) {
            textRank.setText(String.valueOf(rank));
            textRank.setVisibility(VISIBLE);
        } else {
            textRank.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here rather than in a constructor waits until the children from XML exist.
        ButterKnife.bind(this);
    }

    public void setGroup(GroupInfo groupInfo) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // default_avatar is passed as the placeholder image for the avatar load.
        AppGlobals.getImageLoader().displayWithPlaceholder(groupInfo.getAvatar(), imgAvator, R.drawable.default_avatar);
        textTitle.setText(groupInfo.getName());
        textNumber.setText(context.getString(com.alvevel.reading.R.string.class_member_count, groupInfo.getMemberCount()));
        // Signs of up to 15 characters are shown whole, and empty or null signs go straight to
        // setText. Longer signs keep 14 characters plus "...", so a 20-character sign shows as 17
        // characters.
        if (TextUtils.isEmpty(groupInfo.getSign()) || groupInfo.getSign().length() <= 15) {
            textDesc.setText(groupInfo.getSign());
        } else {
            textDesc.setText(groupInfo.getSign().substring(0, 14) + "...");
        }
        if (groupInfo.isVip()) {
            imgV.setVisibility(VISIBLE);
            AppGlobals.getImageLoader().displayResource(2131232270,imgV);
        } else {
            // Hiding is paired with clearing the bitmap, so a non-VIP group leaves no badge image
            // in the view.
            imgV.setVisibility(GONE);
            imgV.setImageBitmap(null);
        }
    }
}
