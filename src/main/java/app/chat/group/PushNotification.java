/*
 * Parses a push payload into a ChatMessage2, copying in the alert, sound, third-party flag and
 * route from the notify_info part, and reports whether the result is still worth keeping.
 */
package app.chat.group;

import android.text.TextUtils;

import app.chat.message.ChatMessage2;
import app.push.message.PushMessage;

import org.json.JSONObject;

public class PushNotification {
  private long expireTime;
  private boolean needSave;
  private ChatMessage2 message;
  private int pushType;
  private String media;

  public boolean isValid(){
    // "expire" is in seconds and is scaled to milliseconds before it is compared with the clock;
    // saving must also be requested and a message must have parsed.
    return needSave && System.currentTimeMillis() < expireTime * 1000 && null != message;
  }

  public ChatMessage2 getMessage(){
    return message;
  }

  public void parseFromJson(JSONObject json){
    if (null == json){
      return;
    }

    expireTime = json.optLong("expire");
    pushType = json.optInt("pushtype");
    needSave = json.optBoolean("needsave");
    media = json.optString("media");

    JSONObject notifyInfoJson = json.optJSONObject("notify_info");
    PushMessage pushMessage = new PushMessage(notifyInfoJson);

    JSONObject msgJson = json.optJSONObject("msg");
    if (null != msgJson){
      message = ChatMessage2.fromJson(msgJson);
      if (null != message){
        message.setAlert(pushMessage.alertBody);
        message.setSound(pushMessage.getSound());
        message.setSupportThird(json.optBoolean("support_third"));
        // The push route is used only when the message has no route of its own.
        if (TextUtils.isEmpty(message.getRoute())) {
          message.setRoute(pushMessage.route);
        }

        // Media text is attached only for push type 3 with non-empty media.
        if (pushType == 3 && !TextUtils.isEmpty(media)){
          message.setExtraText(media);
        }
      }
    }
  }
}
