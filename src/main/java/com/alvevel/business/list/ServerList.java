package com.alvevel.business.list;

import app.net.ApiQuery;

/**
 * A list paged from the app's server: an {@link ApiQuery} under the name the moments lists use.
 * Subclasses give the path suffix and parse each item (and the reply's extension).
 */
public abstract class ServerList<T> extends ApiQuery<T> {
}
