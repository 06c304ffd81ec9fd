/*
 * Registers two routes with the router when invoke runs. One opens the video list of an album. The
 * other rebuilds a locked VideoItem from route parameters and shows the unlock dialog for it.
 */
package com.alvevel.reading.productaudioplay.video;

import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;
import app.guide.WeixinShareHelper;

import java.net.URLDecoder;

public class VideoRouteInitializer implements ActionCallback {
    private void registerRoutes() {
        Router.getInstance().register("/video/list/:album_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap params) {
                long albumId = params.getLong("album_id");
                // A missing or zero album id refuses the route by returning false.
                if (0 == albumId) {
                    return false;
                }

                String albumTitle = Uri.decode(params.getString("title"));

                // Records the activity class name against the concrete path, e.g. album 42 gives
                // "/video/list/42".
                Router.getInstance().addPagePath(
                        new Pair<>(AlbumVideoListActivity.class.getName(),
                        String.format("/video/list/%d", albumId)));
                AlbumVideoListActivity.startAlbumVideoList(activity, albumId, albumTitle, params);
                return true;
            }
        });

        Router.getInstance().register("/animationTV/lockPopWindow", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap params) {
                VideoItem item = new VideoItem();
                item.setTvId(params.getLong("tvId"));
                item.setTitle(params.getString("title"));
                String unlockRoute = null;
                String mpPath = null;
                try {
                    // Decoding happens in order, so if cover fails, unlockRoute and mpPath stay
                    // null. The item keeps its other fields, and the dialog is still shown.
                    item.setCover(URLDecoder.decode(params.getString("cover"), "utf-8"));
                    item.setMpCover(item.getCover());
                    unlockRoute = URLDecoder.decode(params.getString("unlockroute"), "utf-8");
                    mpPath = URLDecoder.decode(params.getString("mppath"), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setPlayTimes(params.getLong("playtimes"));
                // Items opened through this route are always shown as locked.
                item.setLocked(true);
                WeixinShareHelper.getInstance().setUserName(params.getString("mpid"));
                WeixinShareHelper.getInstance().setPath(mpPath);
                UnlockVideoDlg.show(activity, item, new UnlockVideoHandler(activity, unlockRoute));
                return true;
            }
        });

    }

    @Override
    public void invoke() {
        registerRoutes();
    }
}
