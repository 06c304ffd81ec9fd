/*
 * Dialog that compares the user's growth score with another user's. It opens with both avatars and
 * a loading animation, requests the comparison through ShareApi with the scene and the other
 * user's uid, and then shows a win or lose panel. The result panel appears no earlier than about
 * three seconds after the request starts. dialogOnCreate must have stored the PkDialogModel before
 * initDialogView runs, because the view setup reads its avatar, title and uid fields. After the
 * result, the share button records the outcome and routes to the user's level page.
 */
package com.alvevel.ui.widgets;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.airbnb.lottie.RenderMode;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareApi;
import com.alvevel.business.share.ShareInfoCallback;
import com.alvevel.business.share.card.ShareCardTracker;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.network.NetworkErrorBean;
import app.chat.card.content.GradeInfo;
import app.router2.Router;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PKDialog extends BaseDialog {

    ConstraintLayout containerLayout;
    ImageView closeButton;
    ImageView resultIcon;
    TextView titleText;
    TextView nicknameText;
    ImageView leftAvatar;
    ImageView rightAvatar;
    LottieFixView loadingView;
    View headerBackground;
    ConstraintLayout scoreLayout;
    TextView otherScoreText;
    ImageView otherAvatar;
    TextView selfScoreText;
    ImageView selfAvatar;
    RelativeLayout resultLayout;
    TextView shareButton;
    TextView resultTitle;
    TextView resultSubtitle;
    TextView resultTip;
    ImageView winIconLeft;
    ImageView loseIconLeft;
    ImageView loseIconRight;
    ImageView winIconRight;
    ImageView resultBadge;

    /**
     * Holds the title, the other user's avatar URL and uid; it is set only when the base dialog
     * model is a PkDialogModel and stays null otherwise.
     */
    PkDialogModel dialogModel;


    @Override
    protected int getDialogLayoutRes() {
        return R.layout.dialog_pk_pallet;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        if (mDialogBaseMode != null && mDialogBaseMode instanceof PkDialogModel) {
            dialogModel = (PkDialogModel) mDialogBaseMode;
        }
    }

    @Override
    public int getDialogWidth() {

        // Landscape is checked before tablet, so a tablet in landscape gets 52% of the screen
        // width. For example, a phone 1080 px wide gets (int)(1080 × 0.86) = 928 px.
        int orientation = getResources().getConfiguration().orientation;
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (int) (screenWidth * 0.52);
        }
        if (DeviceUtils.isTablet(getContext())) {
            return (int) (screenWidth * 0.8);
        } else {
            return (int) (screenWidth * 0.86f);
        }
    }

    @Override
    protected void initDialogView(View view) {
        containerLayout = view.findViewById(R.id.container);
        winIconLeft = view.findViewById(R.id.left_win_close_avatar);
        loseIconLeft = view.findViewById(R.id.left_lose_close_avatar);
        loseIconRight = view.findViewById(R.id.right_lose_close_avatar);
        winIconRight = view.findViewById(R.id.right_win_close_avatar);
        int radius = DeviceUtils.dpToPx(10.0f, getContext());
        // The container gets a white background with all corners rounded by 10 dp.
        containerLayout.setBackground(DrawableFactory.createRoundedDrawable(radius, "#FFFFFF"));
        resultIcon = view.findViewById(R.id.result_icon);
        headerBackground = view.findViewById(R.id.top_background);
        // Android corner radii come in pairs, starting top-left and going clockwise, so here only
        // the top two corners are rounded, which matches the container's top edge.
        headerBackground.setBackground(
                DrawableFactory.createCornerRadiiDrawable(
                        new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f},
                        "#32d1ff"));
        closeButton = view.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        loadingView = view.findViewById(R.id.loading_view);
        leftAvatar = view.findViewById(R.id.left_close_avatar);
        rightAvatar = view.findViewById(R.id.right_close_avatar);
        resultBadge = view.findViewById(R.id.badge);
        titleText = view.findViewById(R.id.title_pk_tv);
        nicknameText = view.findViewById(R.id.nickname);
        resultLayout = view.findViewById(R.id.content_layout);
        resultTitle = view.findViewById(R.id.big_result_tv);
        resultSubtitle = view.findViewById(R.id.result_tv);
        resultTip = view.findViewById(R.id.tip_tv);
        // The result panel stays hidden until showResult makes it visible; only the loading
        // animation shows at first.
        resultLayout.setVisibility(View.GONE);

        scoreLayout = view.findViewById(R.id.result_card_info_ll);
        otherScoreText = view.findViewById(R.id.right_score_tv);
        selfScoreText = view.findViewById(R.id.left_score_tv);
        otherAvatar = view.findViewById(R.id.right_avatar);
        selfAvatar = view.findViewById(R.id.left_avatar);
        shareButton = view.findViewById(R.id.share_button);

        // At this stage the left avatar shows the other user and the right avatar shows the
        // current account.
        AppHolder.getInstance().getImageLoader().loadAvatar(dialogModel.avatarUrl, leftAvatar, 0);
        AppHolder.getInstance().getImageLoader().loadAvatar(AppHolder.getInstance().getAccount().getAvatarUrl(), rightAvatar, 0);

        titleText.setText(dialogModel.title);
        nicknameText.setText(AppHolder.getInstance().getAccount().getNickname());

        loadingView.setAnimation("media_loading.json");
        loadingView.playAnimation();
        loadingView.setRenderMode(RenderMode.HARDWARE);

        final long startTime = System.currentTimeMillis();
        JSONObject extend = new JSONObject();
        try {
            extend.put("scene", "grade_pk");
            // If objectUid is not a number, the exception is caught and obj_uid is left out of the
            // request.
            extend.put("obj_uid", Long.valueOf(dialogModel.objectUid));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShareApi.requestShareInfo(new ShareInfoCallback() {

            public void cancel() {

                Log.i("tag5", "cancel");

            }

            @Override
            public void onError(@NotNull NetworkErrorBean networkErrorBean) {

                // On error, the loading animation is paused and the message is shown as a toast,
                // while the result panel stays hidden.
                Log.i("tag5", "onError");
                loadingView.pauseAnimation();
                ToastManager.showShort(networkErrorBean.getErrorMsg());
            }

            @Override
            public void onGetInfo(@NotNull JSONObject jsonObject) {
                // A response with no "ent" object shows no result, and the loading animation keeps
                // running.
                if (jsonObject.optJSONObject("ent") == null) {
                    return;
                }
                // The elapsed time is truncated to whole seconds. For example, a reply after 1.4 s
                // gives costTime 1 and a delay of (3 − 1) × 1000 = 2000 ms, so the result appears
                // about 3.4 s after the start.
                final int costTime = (int) ((System.currentTimeMillis() - startTime) / 1000);

                Log.i("tag5", "onGetInfo " + " costTime " + " " + costTime);

                // 结果至少在开始请求 3 秒后才展示
                if (3 - costTime > 0) {

                    // The delayed result is posted to the looper of the thread that delivered the
                    // callback, and the context is checked again before drawing, since the dialog
                    // may be gone by then.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() == null) {
                                return;
                            }
                            showResult(jsonObject.optJSONObject("ent").optJSONObject("info"));
                        }
                    }, (3 - costTime) * 1000);
                } else {
                    showResult(jsonObject.optJSONObject("ent").optJSONObject("info"));
                }
            }
        }, extend, "network");
    }

    /**
     * Expects the "info" object with "lvinfo" for the current user and "lvinfo_other" for the
     * opponent. It swaps the loading animation for the result panel and fills in scores, avatars
     * and the share button.
     */
    private void showResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Stores 1 for a win and 0 for a loss; the share click later passes this value to the
        // tracker.
        final AtomicInteger resultFlag = new AtomicInteger(0);
        loadingView.pauseAnimation();
        loadingView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        GradeInfo selfGradeInfo = GradeInfo.Companion.fromJson
                (jsonObject.optJSONObject("lvinfo").toString());

        GradeInfo otherGradeInfo = GradeInfo.Companion.fromJson
                (jsonObject.optJSONObject("lvinfo_other").toString());

        // A tie counts as a win because the comparison is >=.
        if (selfGradeInfo.getScore() >= otherGradeInfo.getScore()) {
            resultFlag.set(1);
            resultTitle.setText("你赢了!");
            resultSubtitle.setText("期待你下一次的胜利!");
            resultTip.setText("等级越高越容易胜利哟～");
            resultIcon.setImageResource(R.mipmap.paper);
            resultBadge.setImageResource(R.mipmap.badger_success);
            // Only the win icons are shown on a win, and only the lose icons on a loss; the other
            // pair keeps its layout visibility.
            winIconLeft.setVisibility(View.VISIBLE);
            winIconLeft.setImageResource(R.mipmap.img_win);
            winIconRight.setVisibility(View.VISIBLE);

        } else {
            resultFlag.set(0);
            resultTitle.setText("你输了～");
            resultSubtitle.setText("别灰心，继续努力!");
            resultTip.setText("等级越高越容易胜利哟～");
            resultIcon.setImageResource(R.mipmap.pop_failed);
            resultBadge.setImageResource(R.mipmap.badger_fail);
            loseIconLeft.setVisibility(View.VISIBLE);
            loseIconLeft.setImageResource(R.mipmap.img_win);
            loseIconRight.setVisibility(View.VISIBLE);
        }

        scoreLayout.setVisibility(View.VISIBLE);

        otherScoreText.setText("成长值" + otherGradeInfo.getScore());
        selfScoreText.setText("成长值" + selfGradeInfo.getScore());

        // In the score row, the left side shows the current user's picture and score, and the
        // right side shows the opponent's.
        AppHolder.getInstance().getImageLoader().loadImage(jsonObject.optJSONObject("lvinfo").
                optString("pictiny"), selfAvatar);

        AppHolder.getInstance().getImageLoader().loadImage(jsonObject.optJSONObject("lvinfo_other").
                optString("pictiny"), otherAvatar);

        shareButton.setVisibility(View.VISIBLE);
        int radius = DeviceUtils.dpToPx(24.0f, getContext());
        shareButton.setBackground(DrawableFactory.createRoundedDrawable(radius, "#01C7FF"));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareCardTracker.trackGradePkResult(resultFlag.get());

                String gradeLink = UserProfileManager.
                        getInstance().getProfile().getLvInfo().getRoute();
                // The route comes from the stored user profile's level info, not from this
                // response; the dialog closes after routing.
                Router.getInstance().route(getActivity(), gradeLink);

                dismiss();
            }
        });

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) containerLayout.getLayoutParams();
        // Once the result is shown, the container is given a fixed 295:377 aspect ratio to fit the
        // taller content.
        layoutParams.dimensionRatio =  "295:377";
        containerLayout.setLayoutParams(layoutParams);
    }
}
