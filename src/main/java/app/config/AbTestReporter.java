/*
 * Builds a JSON-like A/B-test record for a feature flag and writes it to the app log.
 */
package app.config;

import com.obvalia.utils.Logger2;

import analytics.report.LogManager;

public class AbTestReporter {

    private static boolean grayEnabled = false;

    public static void reportAbTest(final String featureName, final boolean enabled, boolean isDefault){
        Object logChannel;
        // grayEnabled is never set in this class, so the default channel is the one chosen.
        if (grayEnabled) {
            logChannel = LogManager.getUploadChannel();
        }
        else {
            logChannel = LogManager.getDefaultChannel();
        }

        // When no channel is available, nothing is logged.
        if (null == logChannel) {
            return;
        }
        // isDefault marks a caller's fallback value rather than a server flag.
        StringBuilder body = new StringBuilder();
        body.append(" { \"rendavel_app_gray\":  { ");
        body.append(" \"gray_key\":\"").append(featureName).append("\", ");
        body.append(" \"isdefault\":\"").append(isDefault).append("\", ");
        body.append(" \"gray_variant\":").append(enabled).append("}}");
        Logger2.log("report ab test: "  + body.toString());

    }
}
