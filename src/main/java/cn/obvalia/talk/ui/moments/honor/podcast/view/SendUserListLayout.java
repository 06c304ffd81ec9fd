package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obvalia.talk.ui.moments.model.podcast.SendUserInfo;

import com.alvevel.business.app.AppHolder;

import app.growup.res.R;
import app.util.DeviceUtils;

import java.util.List;

/**
 * Row of a post's detail page that shows how many shells were sent to the post and the avatars of
 * the users who sent them. A click anywhere on the row goes to the listener.
 */
public class SendUserListLayout extends RelativeLayout {

    public interface SendListListener {
        void onClick(@Nullable View view);
    }

    private TextView sendCountView;
    private LinearLayout avatarContainer;
    private SendListListener listener;

    public SendUserListLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public SendUserListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SendUserListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.growup_view_send_user_list, this);
        sendCountView = findViewById(R.id.tvSendCount);
        avatarContainer = findViewById(R.id.llSendAvatars);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Replaces the earlier listener, so a recycled row reports to the item it now shows.
     */
    public void setListener(SendListListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the row again; a row bound to a post without shells was hidden with GONE.
     */
    public void showContent() {
        setVisibility(View.VISIBLE);
    }

    public void setSendCount(long count) {
        sendCountView.setText(String.valueOf(count));
    }

    /**
     * The avatars of an earlier bind are removed first. A null list leaves the row without avatars.
     */
    public void setSendUserImages(@Nullable List<? extends SendUserInfo> users) {
        avatarContainer.removeAllViews();
        if (users == null) {
            return;
        }
        int size = DeviceUtils.dpToPx(24f, getContext());
        int margin = DeviceUtils.dpToPx(4f, getContext());
        for (SendUserInfo user : users) {
            ImageView avatar = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            avatarContainer.addView(avatar, params);
            AppHolder.getInstance().getImageLoader().displayCircle(user.getAvatar(), avatar, R.drawable.growup_default_avatar);
        }
    }
}
