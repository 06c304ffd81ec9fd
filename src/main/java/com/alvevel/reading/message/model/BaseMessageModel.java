/*
 * Holds one message entry (icon, text, button label, route, colours and a report flag). It is
 * filled from JSON by parseJson or through setters, and it turns its colour strings into Android
 * colour ints with fallbacks.
 */
package com.alvevel.reading.message.model;

import android.graphics.Color;
import android.text.TextUtils;

import analytics.report.AnalyticsReporter;

import org.json.JSONObject;

public class BaseMessageModel {
	private long id;
	private String icon;
	private String text;
	private String buttonText;
	private String route;
	private String textColor;
	private String buttonColor;
	private boolean report;

	/**
	 * An empty colour falls back to #ff3d34 and is written back to the field; a string that
	 * Color.parseColor rejects is logged to AnalyticsReporter, and the same red is returned.
	 */
	public int getButtonColorValue() {
		int nColor = Color.parseColor("#ff3d34");
		try {
			if (TextUtils.isEmpty(buttonColor)) {
				buttonColor = "#ff3d34";
			}
			nColor = Color.parseColor(buttonColor);
		} catch (Exception ex) {
			AnalyticsReporter.reportLogEntry("color", "baseMessageModel btn color");
		}
		return nColor;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getIcon() {
		return icon;
	}

	public long getId() {
		return id;
	}

	public String getRoute() {
		return route;
	}

	public String getText() {
		return text;
	}

	/**
	 * Same scheme as the button colour, with white as the fallback for an empty or unparseable
	 * text colour.
	 */
	public int getTextColorValue() {
		int nColor = Color.WHITE;
		try {
			if (TextUtils.isEmpty(textColor)) {
				textColor = "#ffffff";
			}
			nColor = Color.parseColor(textColor);
		} catch (Exception ex) {
			AnalyticsReporter.reportLogEntry("color", "baseMessageModel text color");
		}
		return nColor;
	}

	public boolean isReport() {
		return report;
	}

	/**
	 * A null object leaves every field unchanged. Missing keys give 0, false or an empty string,
	 * except the two colours, which default to their fallbacks here. Keys are all lower case, such
	 * as buttontext.
	 */
	public void parseJson(JSONObject json) {
		if (json == null) {
			return;
		}
		id = json.optLong("id");
		icon = json.optString("icon");
		text = json.optString("text");
		route = json.optString("route");
		report = json.optBoolean("report");
		buttonText = json.optString("buttontext");
		textColor = json.optString("textcolor", "#ffffff");
		buttonColor = json.optString("buttoncolor", "#ff3d34");
	}

	public void setButtonColor(String buttonColor) {
		this.buttonColor = buttonColor;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setReport(boolean report) {
		this.report = report;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
}
