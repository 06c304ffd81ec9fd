/*
 * A picture view that shows a user's avatar and opens that user's detail page when tapped; the tap
 * does nothing until setData has supplied a user.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.widget.PictureView;

import app.guide.UserDetailLauncher;
import app.picture.UserInfo2;

public class AvatarView extends PictureView {
    private final Context viewContext;
    private UserInfo2 avatarData;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarData != null) {
                    UserDetailLauncher.openUserDetail(viewContext, avatarData);
                }
            }
        });
    }

    public void setData(UserInfo2 avatarData) {
        // avatarData must not be null, because its avatar is read before the field is stored.
        super.setData(avatarData.avatar(viewContext));
        this.avatarData = avatarData;
    }
}
