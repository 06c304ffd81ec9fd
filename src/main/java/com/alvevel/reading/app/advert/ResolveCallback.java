/*
 * Handles the server's answer for a clipboard text by dispatching on the integer "type" in its
 * "ent" object and calling back into the ClipboardHandler that started the request. Most branches
 * parse the JSON string held in "meta" and pass its values to one show or handle method; type 3
 * instead checks the raw clip text as a VIP code. An unsuccessful response, a missing "ent", or a
 * type outside 1 to 6 and 8 does nothing, and any JSONException from parsing is caught and only
 * printed.
 */
package com.alvevel.reading.app.advert;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.vip.model.VipCodeApi;
import com.obvalia.network.HttpTask;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;
import app.router2.Router;

import org.json.JSONException;
import org.json.JSONObject;

class ResolveCallback implements HttpTask.TaskFinishListener {

    /**
     * The handler whose package-private methods and fields (activity, pendingToast) each branch
     * uses.
     */
    final ClipboardHandler handler;
    /**
     * The exact text that was sent for resolving; type 3 reuses it as the VIP code.
     */
    final String clipText;

    ResolveCallback(final ClipboardHandler handler, String clipString) {
        this.handler = handler;
        this.clipText = clipString;
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        try {
            if (!task.response.success) {
                return;
            }
            JSONObject jsonObjectEnt = task.response.data.optJSONObject("ent");
            if (jsonObjectEnt == null) {
                return;
            }
            int type = jsonObjectEnt.optInt("type");
            // Type 1 stores the toast on the handler before calling handleInviteCode, which reads
            // it once the invite result arrives.
            if (type == 1) {
                //邀请码
                JSONObject queryObj = new JSONObject(jsonObjectEnt.optString("meta"));
                String code = queryObj.optString("code");
                handler.pendingToast = queryObj.optString("toast");
                handler.handleInviteCode(code);
            } else if (type == 2) {
                //拉群码
                JSONObject queryObj = new JSONObject(jsonObjectEnt.optString("meta"));
                // Type 2 does no destroyed-activity check here; showInviteDialog makes that check
                // itself.
                GroupInfo info = new GroupInfo();
                info.parseInfo(queryObj);
                handler.showInviteDialog(info);
            } else if (type == 3) {
                // Type 3 needs a logged-in user; otherwise the clipboard is left untouched.
                if (!AppGlobals.getUserCenter().isLogin()) {
                    return;
                }
                //vip 兑换
                VipCodeApi.checkVipCode(this.clipText, new ExchangeCallback(this));
            } else if (type == 4) {
                // Types 4, 5, 6 and 8 stop on a destroyed activity before clearing, which leaves
                // the text in place; otherwise the clipboard is cleared before parsing, so a parse
                // failure still uses up the text.
                if (BaseActivity.isDestroy(handler.activity)) {
                    return;
                }
                handler.clearClipboard();
                JSONObject queryObj = new JSONObject(jsonObjectEnt.optString("meta"));
                String route = queryObj.optString("route");
                Router.getInstance().open(handler.activity, route);
            } else if (type == 5) {
                if (BaseActivity.isDestroy(handler.activity)) {
                    return;
                }
                handler.clearClipboard();
                JSONObject queryObj = new JSONObject(jsonObjectEnt.optString("meta"));
                // Unlike optJSONObject, getJSONObject throws when "bookinfo" or "cover" is
                // missing, which ends the branch before any dialog appears; a missing "bookid"
                // becomes 0.
                queryObj = queryObj.getJSONObject("bookinfo");
                long bookid = queryObj.optLong("bookid");
                JSONObject coverObj = queryObj.getJSONObject("cover");
                String url = coverObj.optString("tiny");
                handler.showBookUnlock(bookid, url);
            } else if (type == 6) {
                if (BaseActivity.isDestroy(handler.activity)) {
                    return;
                }
                handler.clearClipboard();
                JSONObject queryObj = new JSONObject(jsonObjectEnt.optString("meta"));
                // Every field except "buttonbgcolor" is required: a missing one throws and no
                // dialog appears, while a missing background colour becomes an empty string.
                String route = queryObj.getString("route");
                String pic = queryObj.getString("pic");
                String text = queryObj.getString("text");
                String textcolor = queryObj.getString("textcolor");
                String buttontext = queryObj.getString("buttontext");
                String buttontextcolor = queryObj.getString("buttontextcolor");
                String wtype = queryObj.getString("wtype");
                String buttonbgcolor = queryObj.optString("buttonbgcolor");
                handler.showBargainSuccess(route, buttonbgcolor, pic, text, textcolor, buttontext, buttontextcolor, wtype);

            } else if (type == 8) {
                if (BaseActivity.isDestroy(handler.activity)) {
                    return;
                }
                handler.clearClipboard();
                JSONObject queryObj = new JSONObject(jsonObjectEnt.optString("meta"));
                String route = queryObj.optString("route");
                String desc = queryObj.optString("desc");
                String pic_addr = queryObj.optString("pic_addr");
                String name = queryObj.optString("name");
                String avatar = queryObj.optString("avatar");
                String route_context = queryObj.optString("route_context");
                // Arguments are passed by position: route as type, route_context as the JSON
                // string to post, then desc, pic_addr, name and avatar. route_context must
                // therefore hold a JSON object string for the request to be sent.
                handler.showIntroduceDialog(route, route_context, desc, pic_addr, name, avatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
