/*
 * Receives the result of a VIP code check: on success it opens the exchange dialog for the
 * resolved clip text with the returned name, and on failure it does nothing.
 */
package com.alvevel.reading.app.advert;

import com.alvevel.reading.vip.model.VipCodeApi;

class ExchangeCallback implements VipCodeApi.VipCodeCallback {
    final ResolveCallback resolveCallback;
    ExchangeCallback(ResolveCallback callback) {
        this.resolveCallback = callback;
    }

    @Override
    public void onSuccess(String name) {
        this.resolveCallback.handler.showVipExchange(this.resolveCallback.clipText, name);
    }

    @Override
    public void onFailure(String message) {
    }
}
