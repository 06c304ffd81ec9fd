/*
 * Event-name strings kept in public static fields that are not final, so any code may reassign
 * them; init takes the Application.
 */
package h.c.a.analytics;

import android.app.Application;

public class EventKeys {
    public static String purchaseEvent = "app_purchase";
    public static String loginEvent = "loginSuccess";
    public static String registerEvent = "registerSuccess";
    public static String bindPhoneEvent = "bindPhoneSuccess";

    public static void init(Application context) {}
}
