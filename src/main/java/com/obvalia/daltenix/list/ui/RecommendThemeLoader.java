/*
 * ApiQuery for recommended themes: each JSON object is parsed by a new BookTheme into itself, and
 * the endpoint path suffix is supplied here.
 */
package com.obvalia.daltenix.list.ui;

import app.net.ApiQuery;

import com.obvalia.daltenix.base.model.BookTheme;

import org.json.JSONObject;

public class RecommendThemeLoader extends ApiQuery<BookTheme> {
    @Override
    protected BookTheme parseItem(JSONObject json) {
        BookTheme recommendTag = new BookTheme();
        recommendTag.parse(json);
        return recommendTag;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/theme/recommend/list";
    }
}
