/*
 * Handles the reply to the reset request sent by the relearn confirm button. Failure passes the
 * error to the select listener and closes the dialog. Success reports the book as selected with
 * immediate set to true, closes the dialog, then starts learning.
 */
package com.alvevel.reading.app.reciteword;

import com.alvevel.reading.app.reciteword.network.WordBookApi;

import app.router2.Router;

class ConfirmCallback implements WordBookApi.Callback2 {
    final ConfirmClickListener confirmListener;
    ConfirmCallback(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onFail(String error) {
        confirmListener.relearnListener.holder.fragment.listener.onError(error);
        confirmListener.relearnListener.holder.getDialog().dismiss();
    }

    @Override
    public void onSuccess(Object data) {
        confirmListener.relearnListener.holder.fragment.listener.onSelect(confirmListener.relearnListener.book, confirmListener.relearnListener.holder.fragment.position, true);
        confirmListener.relearnListener.holder.getDialog().dismiss();
        // Source 1 finishes the activity with result code 0 through startLearn. Other sources open
        // the learn route only when a provider exists; otherwise nothing more happens.
        if (confirmListener.relearnListener.holder.fragment.source == 1) {
            confirmListener.relearnListener.holder.startLearn(confirmListener.relearnListener.book);
        } else if (confirmListener.relearnListener.holder.fragment.provider != null) {
            String routeStr = confirmListener.relearnListener.holder.fragment.provider.getWordBookConfig().learnRoute;
            Router.getInstance().open(confirmListener.relearnListener.holder.fragment.getActivity(), routeStr);
        }
    }
}
