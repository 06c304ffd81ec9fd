/*
 * Opens the user detail page for a UserInfo2 by passing only its id to ReadUserDetailActivity.
 */
package app.guide;

import android.content.Context;

import app.picture.UserInfo2;

import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;

/**
 * UserInfo2 到用户详情页的启动工具。
 */
public class UserDetailLauncher {

    public static void openUserDetail(Context context, UserInfo2 userInfo) {
        ReadUserDetailActivity.openUserDetail(context, userInfo.id());
    }
}
