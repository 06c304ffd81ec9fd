package app.service.capability;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import app.share.model.ShareState;

import h.a.a.b.d.f.d_2;

import org.json.JSONObject;

public class CapabilityLocator {

    public static CapabilityApi getInstance() {

        // The lookup runs on every call, with no cached holder. A null result passes through the
        // cast as null.
        return (CapabilityApi) h.a.a.b.e.a
                .c()
                .a("/app/capability")
                .B();

    }

    public interface CapabilityApi extends d_2 {

        void openPage(Activity context, String url);

        void handleJump(Activity activity, JSONObject json);

        void logout();

        void shareTo(Context context, ShareState state);

        PendingIntent createPendingIntent(Context context);

        void scheduleAlarm(Context context, long delay);
    }
}
