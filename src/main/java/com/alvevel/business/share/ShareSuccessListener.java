/*
 * Callback for a completed share; failures arrive through ErrorListener.
 */
package com.alvevel.business.share;

import app.network.ErrorListener;

public interface ShareSuccessListener extends ErrorListener {
    void onSuccess();
}
