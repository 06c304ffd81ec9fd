package h.c.a.analytics;

import android.app.Application;

public class EventKeys {
    /**
     * Public and non-final, so any code can replace these event names.
     */
    public static String purchaseEventStr = "app_purchase";
    public static String loginEventStr = "loginSuccess";
    public static String registerEventStr = "registerSuccess";

    public static void init(Application context) {}
}
