package push.sdk.core;

import android.text.TextUtils;

import cn.obvalia.talk.push.ThirdPushBinder;

/**
 * Reports the registration id (push token) that a phone maker's push channel hands to the app:
 * ThirdPushBinder keeps it and binds it to the signed-in account.
 */
public final class ChallengeReporter {

    private static final ChallengeReporter INSTANCE = new ChallengeReporter();

    private ChallengeReporter() {
    }

    public static ChallengeReporter getInstance() {
        return INSTANCE;
    }

    public void report(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ThirdPushBinder.getInstance().onPushToken(token);
    }
}
