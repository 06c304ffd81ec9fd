/*
 * Routes a UrlProvider or String URL through Router and ignores any other type. Nothing happens
 * unless the context is an Activity; fragments use their host activity and do nothing when
 * detached.
 */
package com.alvevel.phonics.course

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.links.UrlProvider
import app.router2.Router

fun Context.routeTo(url: Any?) {
    if (url is UrlProvider) {
        routeToUrl(url.url)
    } else if (url is String) {
        routeToUrl(url)
    }
}

fun Context.routeToUrl(url: String?) {
    (this as? Activity)?.apply {
        Router.getInstance().route(this, url)
    }
}

fun Fragment.routeTo(url: Any?) {
    this.activity?.apply {
        routeTo(url)
    }
}
