/*
 * Registers four messaging screens with the shared Router singleton, mapping each path to an
 * Activity that is opened through its own static starter method. Nothing is registered until
 * invoke runs, so these paths resolve only after this callback has fired. Every open handler
 * reports success by returning true once the start call returns.
 */
package app.chat.card;

import android.app.Activity;

import com.obvalia.message.chat.base.ui.AtMemberListActivity;
import com.obvalia.message.list.ui.CommentMessageActivity;
import com.obvalia.message.list.ui.MessageActivity;
import com.obvalia.message.list.ui.SearchUserInfoActivity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

public class ImRouteRegistrar implements ActionCallback {

    private void registerRoutes() {
        Router.getInstance().register("/im/messages", new Router.ActivityRoute(MessageActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap query) {
                MessageActivity.startMessageList(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/messages/search", new Router.ActivityRoute(SearchUserInfoActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap query) {
                SearchUserInfoActivity.startSearch(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/messages/notice", new Router.ActivityRoute(CommentMessageActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap query) {
                // The "chatinfo" object is read from the query and handed straight to the starter.
                CommentMessageActivity.startCommentMessage(activity, query.getObject("chatinfo"));
                return true;
            }
        });

        // The path's ":dialog_id" segment has the same name as the "dialog_id" key read from the
        // query below; "request_code" is also read from the query.
        Router.getInstance().register("/im/chat/group/at_list/:dialog_id", new Router.ActivityRoute(AtMemberListActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap query) {
                AtMemberListActivity.openAfterGroupLoad(activity, query.getLong("dialog_id"),
                        query.getInt("request_code"));
                return true;
            }
        });
    }

    /**
     * This is the only caller of registerRoutes.
     */
    @Override
    public void invoke() {
        registerRoutes();
    }
}
