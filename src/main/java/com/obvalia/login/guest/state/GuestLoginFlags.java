/*
 * Carries two separate checkbox states, protocol and privacy, on a dialog model. Both start false
 * and change only through their setters.
 */
package com.obvalia.login.guest.state;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class GuestLoginFlags extends DialogBaseModel {
    private boolean protocolChecked;
    private boolean privacyChecked;

    public boolean getProtocolChecked() {
        return protocolChecked;
    }

    public boolean getPrivacyChecked() {
        return privacyChecked;
    }

    public void setProtocolChecked(boolean value) {
        protocolChecked = value;
    }

    public void setPrivacyChecked(boolean value) {
        privacyChecked = value;
    }
}
