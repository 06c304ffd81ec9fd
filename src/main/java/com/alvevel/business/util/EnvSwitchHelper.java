package com.alvevel.business.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import app.net.ApiClient;

/**
 * Server environment switch for debuggable builds. The chosen environment is kept in the default
 * preferences under "key_current_env" (1 release, 2 test; the web bridge's getLaneName reads the
 * same key) and applied at start by applyEnv. Release builds always run on the release
 * environment and show no switch.
 */
public class EnvSwitchHelper {
    public static final String KEY_CURRENT_ENV = "key_current_env";
    public static final int ENV_RELEASE = 1;
    public static final int ENV_TEST = 2;

    private final Activity activity;

    public EnvSwitchHelper(Activity activity) {
        this.activity = activity;
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The stored environment, release when none was chosen or the build is not debuggable.
     */
    public static int getCurrentEnv(Context context) {
        if (!isDebuggable(context)) {
            return ENV_RELEASE;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_CURRENT_ENV, ENV_RELEASE);
    }

    /**
     * Hands the stored environment to ApiClient. Run before ApiClient.init.
     */
    public static void applyEnv(Context context) {
        ApiClient.setEnv(getCurrentEnv(context));
    }

    /**
     * In a debuggable build, a long press on the view offers the environments. The choice is
     * stored and applied to later requests; hosts resolved at start change after a restart.
     */
    public void installEnvSwitcher(View view) {
        if (view == null || !isDebuggable(activity)) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showEnvChooser();
                return true;
            }
        });
    }

    private void showEnvChooser() {
        if (activity.isFinishing()) {
            return;
        }
        final int current = getCurrentEnv(activity);
        String[] items = {"release", "test"};
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, current == ENV_TEST ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int env = which == 1 ? ENV_TEST : ENV_RELEASE;
                        dialog.dismiss();
                        if (env == current) {
                            return;
                        }
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        preferences.edit().putInt(KEY_CURRENT_ENV, env).apply();
                        ApiClient.setEnv(env);
                        Toast.makeText(activity, "restart the app to finish switching", Toast.LENGTH_LONG).show();
                    }
                })
                .show();
    }
}
