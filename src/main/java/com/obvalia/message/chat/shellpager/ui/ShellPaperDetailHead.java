/*
 * Header view for the gift detail list. After inflation, ButterKnife fills its child views.
 * bindData sizes the shell banner by whether the current user grabbed anything, shows the sender's
 * avatar and name, and picks one of four info lines. bindFollow hides the follow button for the
 * user's own gift, or wires it to the follow service; that service's callback flips isFollowed and
 * repaints through updateFollowButton. Each call replaces the click listeners it sets.
 */
package com.obvalia.message.chat.shellpager.ui;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.utils.AppContext;

import app.util.ContextUtils;
import app.util.DeviceUtils;

import app.service.ActionRouter;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.TimedCallback;
import app.picture.UserInfo2;
import app.chat.card.ColorResources;
import app.chat.card.DrawableIds;
import app.chat.card.StringResources;
import app.shell.wish.data.ShellHongbao;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellPaperDetailHead extends RelativeLayout {

    @BindView(R.id.vg_shell)
    View vgShell;

    @BindView(R.id.img_avator)
    ImageView imgAvator;

    @BindView(R.id.text_name)
    NameWithVipTextView textName;

    @BindView(R.id.text_follow)
    TextView textFollow;

    @BindView(R.id.text_info)
    TextView textInfo;

    @BindView(R.id.text_shell_count)
    TextView textShellCount;

    @BindView(R.id.text_get_desc)
    TextView textGetDesc;

    /**
     * Replaced with an empty UserInfo2 when null, so the avatar, name and id calls always have an
     * object.
     */
    private UserInfo2 owner;

    /**
     * Flipped only in the follow service's reset() callbacks, never on the click itself.
     */
    private boolean isFollowed;

    public ShellPaperDetailHead(Context context) {
        super(context);
    }

    public ShellPaperDetailHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellPaperDetailHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * bFree sets the name's VIP flag and, together with channel config, the name color.
     */
    public void bindData(ShellHongbao shellPaperInfo, boolean bFree, UserInfo2 owner) {
        this.owner = owner;
        if (owner == null) {
            this.owner = new UserInfo2();
        }

        // The heights keep the banner image ratios of 1500:328 and 1500:660. With a width of 1080,
        // the short banner is 236 px (236.16 truncated) and the large one is 475 px.
        int totalWidth = DeviceUtils.getLandscapeSide(AppContext.getContext());
        // When the user grabbed nothing, the count and description are hidden and the short banner
        // is used.
        if (shellPaperInfo.getMyGrabCn() == 0) {
            textShellCount.setVisibility(GONE);
            textGetDesc.setVisibility(GONE);
            int totalHeight = (int) (totalWidth * 328 / 1500.0f);
            vgShell.getLayoutParams().height = totalHeight;
            vgShell.setBackgroundDrawable(new BitmapDrawable(AppHolder.getInstance().getImageLoader().loadResourceBitmap(DrawableIds.bg_shell_detail_short, totalWidth, totalHeight)));
        } else {
            textShellCount.setVisibility(VISIBLE);
            textGetDesc.setVisibility(VISIBLE);
            textShellCount.setText(String.valueOf(shellPaperInfo.getMyGrabCn()));
            int totalHeight = (int) (totalWidth * 660 / 1500.0f);
            vgShell.getLayoutParams().height = totalHeight;
            vgShell.setBackgroundDrawable(new BitmapDrawable(AppHolder.getInstance().getImageLoader().loadResourceBitmap(DrawableIds.bg_shell_detail_large, totalWidth, totalHeight)));
        }

        AppHolder.getInstance().getImageLoader().loadAvatar(this.owner.avatarStr(), imgAvator, DrawableIds.default_avatar);
        textName.setText(getContext().getString(StringResources.shell_owner_desc, this.owner.name()));

        // Yellow only when bFree and the channel config's isLogEnabled are both true; otherwise
        // the dark text color.
        if (bFree && ChannelConfigLocator.getService().isLogEnabled()) {
            textName.setTextColor(ContextCompat.getColor(getContext(), ColorResources.main_yellow));
        } else {
            textName.setTextColor(ContextCompat.getColor(getContext(), ColorResources.text_color_33));
        }
        textName.setIsVIP(bFree);
        textName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes {"channel": 42} to handleJump; a JSONException from put is ignored.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", 42);
                    CapabilityLocator.getInstance().handleJump(ContextUtils.getActivity(getContext()), jsonObject);
                } catch (JSONException e) {
                }
            }
        });

        // Example for a group gift with 3 of 5 parts claimed: shell_detail_info gets (3, 5,
        // grabbed shells, total shells). At 5 of 5, shell_detail_info_finish gets (5, total
        // shells).
        if (shellPaperInfo.isSingleWish()) {

            if (shellPaperInfo.getGrabCn() != shellPaperInfo.getPartCn()) {
                textInfo.setText(getContext().getString(StringResources.shell_detail_info_single_not_receive,
                        shellPaperInfo.getTotalShellCn()));
            } else {
                textInfo.setText(getContext().getString(StringResources.shell_detail_info_single_received,
                        shellPaperInfo.getTotalShellCn()));
            }
        } else {

            if (shellPaperInfo.getGrabCn() != shellPaperInfo.getPartCn()) {
                textInfo.setText(getContext().getString(StringResources.shell_detail_info,
                        shellPaperInfo.getGrabCn(), shellPaperInfo.getPartCn(), shellPaperInfo.getGrabShellCn(), shellPaperInfo.getTotalShellCn()));
            } else {
                textInfo.setText(getContext().getString(StringResources.shell_detail_info_finish,
                        shellPaperInfo.getPartCn(), shellPaperInfo.getTotalShellCn()));
            }
        }

        imgAvator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the owner field at click time, so a later bindData changes which id is
                // used.
                CapabilityLocator.getInstance().scheduleAlarm(getContext(), ShellPaperDetailHead.this.owner.id());
            }
        });
    }

    public void bindFollow(ShellHongbao shellPager, boolean followed) {

        // Hidden for the user's own gift and returns early, so no listener is set and isFollowed
        // is left unchanged.
        if (shellPager.getUid() == AppHolder.getInstance().getAccount().getUserId()) {
            textFollow.setVisibility(GONE);
            return;
        }
        isFollowed = followed;

        textFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimedCallback timedCallback = (TimedCallback) ServiceLocator.getService("/profile/follow");
                // With no follow service, the click does nothing.
                if (timedCallback != null) {
                    // Already followed calls notifyEnd, otherwise notifyStart. The state and
                    // button change only when the service calls reset(), and canHandle returns
                    // false for any string.
                    if (isFollowed) {
                        timedCallback.notifyEnd(owner.id(), new ActionRouter() {
                            @Override
                            public void reset() {
                                isFollowed = false;
                                updateFollowButton();
                            }

                            @Override
                            public boolean canHandle(String s) {
                                return false;
                            }
                        });
                    } else {
                        timedCallback.notifyStart(owner.id(), new ActionRouter() {
                            @Override
                            public void reset() {
                                isFollowed = true;
                                updateFollowButton();
                            }

                            @Override
                            public boolean canHandle(String s) {
                                return false;
                            }
                        });
                    }
                }
            }
        });
        updateFollowButton();
    }

    private void updateFollowButton() {
        // Shows the button again even if an earlier own-gift bindFollow had hidden it.
        textFollow.setVisibility(VISIBLE);
        if (isFollowed) {
            textFollow.setText(StringResources.already_followed);
            textFollow.setBackgroundResource(DrawableIds.bg_gray_corner_25_with_boader);
            textFollow.setTextColor(ContextCompat.getColor(getContext(), ColorResources.text_color_99));
        } else {
            textFollow.setText(StringResources.favourite);
            textFollow.setBackgroundResource(DrawableIds.bg_corner_red_25);
            textFollow.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child view fields are null until this bind, so bindData and bindFollow must not run
        // before inflation finishes.
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
