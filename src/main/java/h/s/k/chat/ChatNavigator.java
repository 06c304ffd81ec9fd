/*
 * Asks the server to open a one-to-one chat by posting the item's chat id as touid, without a
 * finish listener. Items of other chat types send nothing.
 */
package h.s.k.chat;

import app.net.ApiClient;
import app.chat.message.ChatItem;
import app.chat.message.ChatType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNavigator {

    static public void openSingleChat(ChatItem item) {
        if (item.getChatType() == ChatType.kSingleChat) {
            JSONObject req = new JSONObject();
            try {
                req.put("touid", item.getChatId());
            } catch (JSONException e) {

            }
            ApiClient.request("/im/opensinglechat", req, null);
        }
    }
}
