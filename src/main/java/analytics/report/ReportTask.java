package analytics.report;

import android.content.Context;

import org.json.JSONObject;

/**
 * The LogReporter the app uploads its logs with: every request carries the base parameters the
 * subclass builds in buildParams, typically from getParams(), the values put here once (for
 * example app and device fields) and sent with every log request.
 */
public abstract class ReportTask extends LogReporter {
    private final JsonMap params = new JsonMap();

    public ReportTask(Context context) {
        super(context);
    }

    public JsonMap getParams() {
        return params;
    }

    protected abstract JSONObject buildParams();

    @Override
    protected JSONObject getBaseParams() {
        return buildParams();
    }
}
