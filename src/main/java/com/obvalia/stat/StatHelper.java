package com.obvalia.stat;

import app.analytics.ReportUtils;

/**
 * The app's event reports under the name some pages use: StatHelper.onEvent is
 * ReportUtils.onEvent.
 */
public class StatHelper extends ReportUtils {
}
