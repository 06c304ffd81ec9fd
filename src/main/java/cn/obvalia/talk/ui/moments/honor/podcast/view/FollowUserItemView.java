/*
 * Shows one user row with avatar, vip icon, name, description and a follow button. The constructor
 * inflates the layout, caches the children and hides the description, and setters then fill each
 * part. Avatar taps reach onClick only after setUid registers it, so a row opens the user's page
 * only once setUid has given a non-zero id.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvalia.talk.ui.widget.FollowButton;

import com.alvevel.business.app.AppHolder;

import app.growup.res.R;
import app.lib.router.core.launch.ModelRegistry;
import app.lib.router.core.route.RouteBuilder;

public class FollowUserItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView avatarView;
    private ImageView vipView;
    private TextView nameView;
    private TextView descView;
    private FollowButton followButton;

    private long userId;

    public FollowUserItemView(Context context) {
        this(context, null);
    }

    public FollowUserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FollowUserItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        RelativeLayout.inflate(context, R.layout.growup_view_item_follow_user, this);

        avatarView = findViewById(R.id.ivAvatar);
        vipView = findViewById(R.id.ivVip);
        nameView = findViewById(R.id.tvName);
        descView = findViewById(R.id.tvDesc);
        followButton = findViewById(R.id.tvFollow);

        // The description starts hidden; setDesc changes only its text, not its visibility.
        descView.setVisibility(GONE);
    }

    /**
     * Follow state is handled entirely by FollowButton.bind with the given uid, which is separate
     * from the userId used for avatar navigation.
     */
    public void setFollowState(long uid, boolean isFollow) {
        followButton.bind(uid, isFollow);
    }

    /**
     * Ignores clicks from any view but the avatar and ignores the default userId of 0; otherwise
     * builds the /main/page route with the userId extra and navigates.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ivAvatar) {
            return;
        }
        if (userId == 0) {
            return;
        }
        RouteBuilder routeBuilder = ModelRegistry.getInstance().build("/main/page");
        routeBuilder.putLong("userId", userId);
        routeBuilder.navigate();
    }

    public void setAvatar(String url) {
        AppHolder.getInstance().getImageLoader().loadImage(url, avatarView, R.drawable.growup_default_avatar);
    }

    public void setDesc(CharSequence text) {
        descView.setText(text);
    }

    public void setName(CharSequence text) {
        nameView.setText(text);
    }

    public void setUid(long uid) {
        userId = uid;
        avatarView.setOnClickListener(this);
    }

    /**
     * Types 1 to 3 select an icon; any other value hides it with GONE.
     */
    public void setVipBizType(int bizType) {
        vipView.setVisibility(View.VISIBLE);
        switch (bizType) {
            case 1:
                vipView.setImageResource(R.drawable.growup_icon_vip);
                break;
            case 2:
                vipView.setImageResource(R.drawable.growup_icon_cvip);
                break;
            case 3:
                vipView.setImageResource(R.drawable.growup_icon_svip);
                break;
            default:
                vipView.setVisibility(View.GONE);
        }
    }
}
