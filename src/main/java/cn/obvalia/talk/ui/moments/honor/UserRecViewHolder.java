/*
 * Drives a "recommended users" block: a description line above a horizontal row of user cards. The
 * outer holder is bound to an existing root view, stores itself as that view's tag, and sets up a
 * horizontal list, its adapter and an item decoration for spacing. bind puts RecUserInfo's
 * description into tvDesc and its users into the adapter. Each card holder shows a user's name,
 * tip and avatar, and opens the user's detail page when tapped. Its follow button reads and
 * updates the shared FollowManager cache, so the button's style follows the cached follow state.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvalia.talk.ui.moments.model.RecUserInfo;

import com.alvevel.business.widget.DrawableCenterTextView;
import com.alvevel.reading.profile.user.FollowManager;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.core.AppController;
import app.core.AppGlobals;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

class UserRecViewHolder {
    private Context context;
    @BindView(com.alvevel.reading.R.id.tvDesc2)
    TextView tvDesc;
    @BindView(R.id.rvRec)
    RecyclerView rvRec;
    private UserAdapter adapter;

    UserRecViewHolder(View tempRootView, Context context) {
        this.context = context;
        ButterKnife.bind(this, tempRootView);
        // Stores this holder as the root view's tag, so the same holder can be fetched from the
        // view later.
        tempRootView.setTag(this);
        initViews();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRec.setLayoutManager(layoutManager);
        UserAdapter adapter = new UserAdapter(context);
        this.adapter = adapter;
        rvRec.setAdapter(adapter);
        // Spacing works as follows. The first card gets a 20dp left gap and every other card 15dp.
        // The last card also gets a 20dp right gap, and every card gets 12dp at top and bottom.
        // With a single card, that card is both first and last, so it gets 20dp on both sides.
        rvRec.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (0 == position) {
                    AppController controller = AppController.getInstance();
                    controller.getAppContext();
                    outRect.left = DeviceUtils.dpToPx(20.0F, controller.getAppContext());
                } else {
                    AppController controller = AppController.getInstance();
                    controller.getAppContext();
                    outRect.left = DeviceUtils.dpToPx(15.0F, controller.getAppContext());
                }
                if (position == parent.getAdapter().getItemCount() - 1) {
                    AppController controller = AppController.getInstance();
                    controller.getAppContext();
                    outRect.right = DeviceUtils.dpToPx(20.0F, controller.getAppContext());
                }
                AppController controller = AppController.getInstance();
                controller.getAppContext();
                outRect.top = outRect.bottom = DeviceUtils.dpToPx(12.0F, controller.getAppContext());
            }
        });
    }

    /**
     * Concatenating with "" gives setText a String whatever getDesc returns.
     */
    public void bind(RecUserInfo recUser) {
        tvDesc.setText("" + recUser.getDesc());
        adapter.setItems(recUser.getUsers());
    }

    static class UserAdapter extends RecyclerView.Adapter<CustomViewHolder> {

        private Context context;
        private List<RecUserInfo.UsersBean> items;

        UserAdapter(Context context) {
            this.items = new ArrayList<>();
            this.context = context;
        }

        /**
         * A null or empty list is ignored and the cards already shown stay; only a non-empty list
         * replaces them and refreshes the row.
         */
        public void setItems(List<RecUserInfo.UsersBean> items) {
            if (null != items && 0 != items.size()) {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            RecUserInfo.UsersBean user = items.get(position);
            if (null != user) {
                holder.bind(user);
            }
        }

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131494061, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sizes each card so that about three fit across the screen's short side, after two
            // 15dp and two 20dp gaps; integer division drops any remainder. For example, if dpToPx
            // returns 45 for 15dp and 60 for 20dp on a 1080-pixel short side, the width is (1080 -
            // 90 - 120) / 3 = 290.
            int s = (DeviceUtils.getShortSide(context) - DeviceUtils.dpToPx(15.0F, context) * 2 - DeviceUtils.dpToPx(20.0F, context) * 2) / 3;
            params.width = s;
            view.setLayoutParams(params);
            return new CustomViewHolder(context, view);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(2131297723)
        ImageView ivAvatar;
        @BindView(com.alvevel.reading.R.id.tvNickName2)
        TextView tvNickName;
        @BindView(2131299899)
        TextView tvTip;
        @BindView(R.id.tvFollow)
        DrawableCenterTextView tvFollow;
        /**
         * The shared FollowManager from AppGlobals; both the displayed style and the follow
         * request go through it.
         */
        private FollowManager followManager;
        /**
         * The user this recycled card is showing now; follow callbacks compare against it by
         * reference before restyling.
         */
        private RecUserInfo.UsersBean boundUser;

        CustomViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            followManager = AppGlobals.getProfileUser();
        }

        /**
         * Style for a user not yet followed: the follow label in bold white text on the blue
         * background.
         */
        private void setUnfollowedStyle() {
            this.tvFollow.setText(com.alvevel.reading.R.string.follow);
            this.tvFollow.setBackgroundResource(com.alvevel.reading.R.drawable.bg_blue_50d8ff_corner_16);
            this.tvFollow.setTextColor(Color.WHITE);
            this.tvFollow.setGravity(Gravity.CENTER);
            this.tvFollow.setTypeface(Typeface.DEFAULT_BOLD);
        }

        /**
         * Style for a user already followed: the followed label in regular grey text on the grey
         * bordered background.
         */
        private void setFollowedStyle() {
            this.tvFollow.setText(com.alvevel.reading.R.string.already_followed);
            this.tvFollow.setBackgroundResource(com.alvevel.reading.R.drawable.bg_gray_dd_corner_16_border);
            AppController controller = AppController.getInstance();
            controller.getAppContext();
            this.tvFollow.setTextColor(ContextCompat.getColor(controller.getAppContext(), R.color.text_color_99));
            this.tvFollow.setGravity(Gravity.CENTER);
            this.tvFollow.setTypeface(Typeface.DEFAULT);
        }

        public void bind(RecUserInfo.UsersBean user) {
            boundUser = user;
            tvNickName.setText("" + user.getName());
            tvTip.setText("" + user.getTips());
            AppGlobals.getImageLoader().loadImage(user.getAvatar() != null ? user.getAvatar() : "", ivAvatar, R.drawable.default_avatar);
            // The first style comes from the FollowManager cache, not from a network call.
            boolean followed = followManager.isFollowed(user.getUid());
            if (followed) {
                setFollowedStyle();
            } else {
                setUnfollowedStyle();
            }
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController controller = AppController.getInstance();
                    controller.getAppContext();
                    ReportUtils.reportTagged(controller.getAppContext(), "Moments_Page", "kTag_moments_follow_click");
                    // Follow state is read again at click time, and the request asks for the
                    // opposite. For example, if the user is followed, this sends
                    // requestFollow(false, uid), and on success the uid is removed from the cache.
                    boolean followed = followManager.isFollowed(user.getUid());
                    followManager.requestFollow(!followed, user.getUid(),
                            new FollowManager.FollowCallback() {
                                @Override
                                public void onFollowSuccess(long kUid, boolean isFollow) {
                                    // On success the local cache is updated to match the request
                                    // before restyling, and the card is restyled only if it still
                                    // shows this user. On failure the style is left as it was and
                                    // only the error is shown.
                                    if (followed) {
                                        followManager.removeFollowed(user.getUid());
                                        if (boundUser == user) {
                                            setUnfollowedStyle();
                                        }
                                    } else {
                                        followManager.addFollowed(user.getUid());
                                        if (boundUser == user) {
                                            setFollowedStyle();
                                        }
                                    }
                                }

                                @Override
                                public void onFollowFailed(long kUid, boolean isFollow, String error) {
                                    // Failure shows the error text in a short toast.
                                    ToastManager.showShort(error);
                                }
                            });
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page of the user captured by this bind call, using the
                    // adapter's context.
                    ReadUserDetailActivity.openUserDetail(context, user.getUid());
                }
            });
        }

    }
}
