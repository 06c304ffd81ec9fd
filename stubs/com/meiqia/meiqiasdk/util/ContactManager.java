/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls. A TextWatcher whose callbacks do nothing, so a caller overrides only
 * the one it needs.
 */
package com.meiqia.meiqiasdk.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class ContactManager implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
