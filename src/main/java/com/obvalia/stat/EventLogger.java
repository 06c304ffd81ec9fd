package com.obvalia.stat;

import com.obvalia.analytics.Analytics;

/**
 * The app's event reports under the name some pages use: EventLogger.logEvent is
 * Analytics.logEvent.
 */
public class EventLogger extends Analytics {
}
