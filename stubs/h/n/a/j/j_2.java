/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves: the SDK's
 * (obfuscated) listener for links tapped in the conversation, as MQConfig.setOnLinkClickListener
 * takes it. Only the members this app implements.
 */
package h.n.a.j;

import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public interface j_2 {

    void a(MQConversationActivity activity, Intent intent, String url);
}
