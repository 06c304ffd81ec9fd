/*
 * Clickable text span that opens its URL through the router's web route. It keeps the link color
 * from the base span but drops the underline.
 */
package com.alvevel.business.util.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.router2.Router;
import app.widget.ViewUtils;

import java.net.URLEncoder;

class LinkSpan extends ClickableSpan {

    private final String url;

    public LinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The URL is encoded so its own ? and & characters stay inside the url parameter.
        Router.getInstance().route(ViewUtils.getActivity(widget), "/web?url=" + URLEncoder.encode(url));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
