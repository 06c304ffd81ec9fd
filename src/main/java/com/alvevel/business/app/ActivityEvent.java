/*
 * Event types for the activity layer, such as closing every activity.
 */
package com.alvevel.business.app;

public enum ActivityEvent {
	kDestroyAllActivities
}
