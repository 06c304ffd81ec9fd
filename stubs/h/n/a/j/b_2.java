/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves: the SDK's
 * (obfuscated) lifecycle callback of the conversation screen, as MQConfig.setActivityLifecycleCallback
 * takes it. Only the members this app implements.
 */
package h.n.a.j;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public interface b_2 {

    void a(MQConversationActivity activity, Bundle bundle);

    void b(MQConversationActivity activity);

    void c(MQConversationActivity activity, Bundle bundle);

    void d(MQConversationActivity activity);

    void e(MQConversationActivity activity);

    void f(MQConversationActivity activity);

    void g(MQConversationActivity activity);
}
