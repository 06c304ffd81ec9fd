/*
 * Declares a dialog model that adds no members to DialogBaseModel.
 */
package com.alvevel.reading.app.setting;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class SettingsEntryView extends DialogBaseModel {
}
