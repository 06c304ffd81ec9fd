/*
 * Header showing a user's circular avatar, name and avatar pendant. Each constructor calls its
 * superclass and then initView, which inflates the layout into this view and finds the three
 * children. The setters only forward to those children.
 */
package cn.obvalia.talk.ui.moments.honor.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.AvatarPendantView;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes2;
import app.drawable.ViewIds;

public class UserHeadView extends RelativeLayout {
    private ImageView headImage;
    private TextView nameText;
    private AvatarPendantView pendantView;

    public void setPendant(String durl, String text) {
        pendantView.showPendant(durl, text);
    }

    public UserHeadView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's views become children of this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.growup_user_moment_head, this, true);
        headImage = findViewById(ViewIds.img_head);
        nameText = findViewById(ViewIds.tv_name);
        pendantView = findViewById(ViewIds.pendantView6);
    }

    public ImageView getImgHead() {
        return headImage;
    }

    public void setHeadImg(String url) {
        // Loads the avatar as a circle through the app image service, passing the default podcast
        // avatar drawable along.
        AppHolder.getInstance().getImageService().displayCircle(url, headImage, DrawableIds.growup_podcast_default_avatar);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


}
