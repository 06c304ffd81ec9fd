/*
 * Registers the user profile, follow list, nickname, remark, collection, class list and
 * customer-service routes on the shared Router when invoke runs. One detailRoute handler serves
 * four path patterns: it requires a non-zero id, pushes ReadUserDetailActivity's name with the
 * route name, and then opens the profile. The customer-service route gives ParentVerifyDialog a
 * Runnable that opens a web page. The remaining handlers forward values from the JsonMap to each
 * screen's launcher and return true.
 */
package app.router;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.share.WeChatShare;
import com.alvevel.reading.app.parentctr.ParentVerifyDialog;
import com.alvevel.reading.classroom.ui.CreatedClassListActivity;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.user.detailpage.ReadUserProductActivity;
import com.alvevel.reading.user.detailpage.RemarkUserActivity;
import com.alvevel.reading.user.followpage.ReadFollowListActivity;
import com.obvalia.login.ModifyNickNameActivity;
import com.obvalia.daltenix.playlist.ui.ProductPlayListActivity;
import com.obvalia.utils.toast.ToastHelper;

import app.callback.registry.ActionCallback;

import analytics.report.JsonMap;
import app.router2.Router;

public class UserRouteRegistrar implements ActionCallback {

    @Override
    public void invoke() {
        registerUserRoutes();
    }

    private void registerUserRoutes() {
        // detailRoute is shared by the student, teacher, detail and generic /user/:type/:id
        // patterns, so a change here affects all four. An id of 0 returns false before any push;
        // for example, /user/student/7 opens user 7.
        Router.ActivityRoute detailRoute = new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long userId = jsonMap.getLong("id");
                if (userId == 0L) {
                    return false;
                }
                Router.getInstance().push(new Pair<>(ReadUserDetailActivity.class.getName(), jsonMap.getName()));
                ReadUserDetailActivity.openUserDetailWithParams(activity, userId, jsonMap);
                return true;
            }
        };
        // Registering the same handler object under several patterns works because it keeps no
        // state between calls.
        Router.getInstance().register("/user/student/:id", detailRoute);
        Router.getInstance().register("/user/teacher/:id", detailRoute);
        Router.getInstance().register("/user/detail/:id", detailRoute);

        Router.getInstance().register("/user/modify/remark/:id", new Router.ActivityRoute(RemarkUserActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // member_info is taken as an object through getObject rather than from the path,
                // and request_code goes with it to the for-result launcher.
                RemarkUserActivity.startRemarkForResult(activity, jsonMap.getObject("member_info"), jsonMap.getInt("request_code"));
                return true;
            }
        });

        Router.getInstance().register("/user/fans/:id", new Router.ActivityRoute(ReadFollowListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The fans and follows routes share ReadFollowListActivity and differ only in
                // which launcher receives the id.
                ReadFollowListActivity.startFansList(activity, jsonMap.getLong("id"));
                return true;
            }
        });

        Router.getInstance().register("/user/follows/:id", new Router.ActivityRoute(ReadFollowListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                ReadFollowListActivity.startFollowList(activity, jsonMap.getLong("id"));
                return true;
            }
        });

        Router.getInstance().register("/user/modify/username", new Router.ActivityRoute(ModifyNickNameActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Only request_code is read; it goes to the for-result nickname editor.
                ModifyNickNameActivity.startModifyNickName(activity, jsonMap.getInt("request_code"));
                return true;
            }
        });

        Router.getInstance().register("/user/products", new Router.ActivityRoute(ReadUserProductActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the user's product list opens as is.
                ReadUserProductActivity.start(activity);
                return true;
            }
        });

        Router.getInstance().register("/mine/customer/service2", new Router.ActivityRoute(ReadUserProductActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The activity is cast to FragmentActivity to show the dialog, so this route
                // expects a FragmentActivity caller. The handler returns true right after showing
                // the dialog, without waiting for the Runnable.
                ParentVerifyDialog.show((FragmentActivity) activity, new Runnable() {
                    @Override
                    public void run() {
                        // Inside the Runnable, the customer-service page opens through Router.open
                        // with a web route only when WeChat is available; otherwise a short toast
                        // asks the user to install WeChat.
                        if (WeChatShare.isWeChatAvailable(activity)) {
                            Router.getInstance().open(activity, "/web?url=https%3A%2F%2Fwork.weixin.qq.com%2Fkfid%2FYOUR_KFID");
                        } else {
                            ToastHelper.showShort("请安装微信app");
                        }
                    }
                });
                return true;
            }
        });

        Router.getInstance().register("/user/collections", new Router.ActivityRoute(ProductPlayListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the collection playlist screen opens as is.
                ProductPlayListActivity.start(activity);
                return true;
            }
        });

        Router.getInstance().register("/user/groups/:id", new Router.ActivityRoute(CreatedClassListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // /user/groups/:id opens the created-class list for that id; the id is not checked
                // for 0.
                CreatedClassListActivity.start(activity, jsonMap.getLong("id"));
                return true;
            }
        });

        // The generic pattern reuses detailRoute, so a path such as /user/member/9 that reaches
        // this route opens the same profile as /user/detail/9.
        Router.getInstance().register("/user/:type/:id", detailRoute);
    }
}
