package com.obvalia.stats;

import app.analytics.ReportUtils;

/**
 * The app's event reports under the name some pages use: StatsUtils.onEvent is
 * ReportUtils.onEvent.
 */
public class StatsUtils extends ReportUtils {
}
