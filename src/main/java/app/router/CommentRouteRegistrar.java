package app.router;

import app.callback.registry.ActionCallback;

import analytics.report.JsonMap;
import app.router2.Router;

public class CommentRouteRegistrar implements ActionCallback {

    @Override
    public void invoke() {
        registerCommentRoutes();
    }

    private void registerCommentRoutes() {
        Router.getInstance().registerRewriter("/generalcomment/detail", new Router.PathRewriter() {
            @Override
            public String rewrite(String oldPath, JsonMap jsonMap) {
                // commenttype 1 with a non-zero bussid goes to the picture book product page, e.g.
                // bussid 42 gives "/daltenix/product/detail/42"; anything else keeps oldPath.
                int type = jsonMap.getInt("commenttype");
                if (type == 1) {
                    long id = jsonMap.getLong("bussid");
                    if (id == 0L) {
                        return oldPath;
                    }
                    return "/daltenix/product/detail/" + id;
                }
                return oldPath;
            }
        });
    }
}
