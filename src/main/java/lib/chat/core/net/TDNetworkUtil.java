package lib.chat.core.net;

import com.obvalia.utils.Logger2;

/**
 * Records requests of the chat screens that came back failed.
 */
public class TDNetworkUtil {

    private static final String TAG = "TDNetworkUtil";

    private TDNetworkUtil() {
    }

    /**
     * Notes one failed request in the error log.
     */
    public static void trackFailure() {
        Logger2.error(TAG, "request failed");
    }
}
