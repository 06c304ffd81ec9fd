/*
 * Registers route paths with the shared Router when invoked as an ActionCallback. Each
 * ActivityRoute's handle method reads parameters from the route's JsonMap, starts the matching
 * screen, and returns a boolean to the Router. Most routes finish at once. The single-chat route
 * fetches user info over the network first, and then either queues a pending route and sends the
 * user to the landing screen, or starts the chat screen.
 */
package com.alvevel.reading.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;

import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.picture.SelectLocalPicturesNewActivity;
import com.alvevel.cartoon.audio.ui.CartoonAllCategoriesActivity;
import com.alvevel.cartoon.ui.CartoonTagDetailActivity;
import com.alvevel.cartoon.ui.MediaHomeActivity;
import com.alvevel.cartoon.video.ui.CartoonVideoActivity;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.discovery.ui.DiscoveryActivity;
import com.alvevel.reading.vip.ui.VipExchangeActivity;
import com.obvalia.login.v2.land.LandingActivityV2;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.callback.registry.ActionCallback;
import app.net.ApiClient;
import app.share.model.ShareState;
import analytics.report.JsonMap;
import app.router2.Router;
import app.picture.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class DalteNixRoutes implements ActionCallback {
    @Override
    public void invoke() {
        registerDalteNixRoutes();
    }

    private void registerDalteNixRoutes() {
        // The settings screen gets the route's code string as is.
        Router.getInstance().register("/app/setting", new Router.ActivityRoute(SettingsActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                SettingsActivity.openByRoute(activity, jsonMap.getString("code"));
                return true;
            }
        });

        // The picture picker gets the option object and the request_code integer unchanged.
        Router.getInstance().register("/app/util/select_picture", new Router.ActivityRoute(SelectLocalPicturesActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                SelectLocalPicturesActivity.startSelectWithOption(activity, jsonMap.getObject("option"), jsonMap.getInt("request_code"));
                return true;
            }
        });
        Router.getInstance().register("/app/util/select_resource", new Router.ActivityRoute(SelectLocalPicturesActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                SelectLocalPicturesNewActivity.startPictureActivity(activity, jsonMap.getObject("option"), jsonMap.getInt("request_code"));
                return true;
            }
        });

        Router.getInstance().register("/app/discovery", new Router.ActivityRoute(DiscoveryActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                DiscoveryActivity.Companion.start(activity);
                return true;
            }
        });

        Router.getInstance().register("/app/play/video", new Router.ActivityRoute(VideoPlayActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                VideoPlayActivity.launchVideoPageWithParams(activity, jsonMap);
                return true;
            }
        });

        // A position of 1 is redirected to the /daltenix/fm/list route below, which opens the
        // media home at index 2. Any other position opens it at index 0.
        Router.getInstance().register("/daltenix/album/topic/list", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                if (jsonMap.getInt("position") == 1) {
                    Router.getInstance().open(activity, "/daltenix/fm/list");
                } else {
                    MediaHomeActivity.Companion.start(activity, 0);
                }
                return true;
            }
        });

        Router.getInstance().register("/daltenix/vip/exchange", new Router.ActivityRoute(VipExchangeActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                VipExchangeActivity.launch(activity, jsonMap.getString("code"), jsonMap.getInt("request_code"));
                return true;
            }
        });

        // The :uid path segment is read back from the JsonMap as a long under the key uid.
        Router.getInstance().register("/im/chat/single/:uid", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, final JsonMap jsonMap) {
                long uid = jsonMap.getLong("uid");
                // A uid of 0 makes the route decline without sending any request.
                if (uid == 0) {
                    return false;
                } else {
                    // Packs the uid under owner as the body of the user-info request. A
                    // JSONException from put is rethrown unchecked.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("owner", uid);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // The progress HUD is shown before the async call. The callback dismisses it
                    // first, so it closes on both success and failure.
                    XCProgressHUD.show(activity);
                    // handle returns true right after this call is queued, before the response
                    // arrives, so the route's outcome does not depend on the request.
                    ApiClient.request("/account/userinfo", params, new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            XCProgressHUD.dismiss(activity);
                            if (task.response.success) {
                                UserInfo2 userInfo = new UserInfo2();
                                // Builds the chat partner from the userinfo object in the response
                                // data, then wraps it in a ShareState. The rest of the code uses
                                // that state to decide where to go.
                                userInfo.parse(task.response.data.optJSONObject("userinfo"));
                                ShareState state = new ShareState(userInfo);

                                Class targetClass = ChatActivity.resolveLandingClass(state);

                                // A non-null landing class means chat cannot open yet. The route's
                                // params are saved as a JSON string next to that class name in a
                                // pending route, and the user is sent to the landing screen
                                // instead. The early return skips the chat intent.
                                if (targetClass != null) {
                                    Router.getInstance().addPendingRoute(new Pair<>(
                                            targetClass.getName(), jsonMap.toJson().toString()
                                    ));
                                    LandingActivityV2.navigateToLanding(activity);
                                    return;
                                }

                                // The original JsonMap is attached to the state before the intent
                                // is built. If createIntent returns null, no screen opens and no
                                // pending route is recorded.
                                state.setListener(jsonMap);
                                Intent intent = ChatActivity.createIntent(activity, state);

                                if (null != intent) {
                                    // The pending route is recorded before startActivity, so it is
                                    // already queued when the chat screen is launched.
                                    Router.getInstance().addPendingRoute(new Pair<>(ChatActivity.class.getName(), jsonMap.toJson().toString()));
                                    activity.startActivity(intent);
                                }

                            } else {
                                // On failure, only the server's error message is shown, and no
                                // navigation happens.
                                ToastManager.showShort(task.response.getErrorMessage());
                            }
                        }
                    });
                    return true;
                }
            }
        });

        Router.getInstance().register("/main/page", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                MainActivityV2.startDefault(activity);
                return false;
            }
        });

        // Opens the media home at index 2. The topic-list route above reuses this path when
        // position is 1.
        Router.getInstance().register("/daltenix/fm/list", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                MediaHomeActivity.Companion.start(activity, 2);
                return true;
            }
        });

        // The whole JsonMap goes to the category launcher, so that screen reads its own keys.
        Router.getInstance().register("/daltenix/fm/category/list", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                CartoonAllCategoriesActivity.Launcher.start(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/daltenix/cartoon/tag/detail", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                CartoonTagDetailActivity.Companion.start(activity, jsonMap);
                return true;
            }
        });


        // Opens the main screen directly at tab index 2.
        Router.getInstance().register("/home/tab/vip", new Router.ActivityRoute(MainActivityV2.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                MainActivityV2.startAtTab(activity, 2);
                return true;
            }
        });

        // The player gets the whole JsonMap.
        Router.getInstance().register("/daltenix/animation/video/player", new Router.ActivityRoute(CartoonVideoActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                CartoonVideoActivity.start(activity, jsonMap);
                return true;
            }
        });
    }
}
