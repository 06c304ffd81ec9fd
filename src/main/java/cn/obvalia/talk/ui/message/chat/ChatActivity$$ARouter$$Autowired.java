/*
 * Fills the two autowired fields of a ChatActivity from its launching Intent: the "chat_info"
 * extra becomes chatInfo and the "content" extra becomes shareContent.
 */
package cn.obvalia.talk.ui.message.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.business.share.ShareEntry;

import app.chat.message.ChatItem;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatActivity substitute = (ChatActivity) target;
    // A missing extra leaves a field null, while a value of another Serializable type throws
    // ClassCastException here.
    substitute.chatInfo = (ChatItem) substitute.getIntent().getSerializableExtra("chat_info");
    substitute.shareContent = (ShareEntry) substitute.getIntent().getSerializableExtra("content");
  }
}
