package com.obvalia.router;

import app.router2.Router;

/**
 * The app's router under the name some pages open routes and record page history with:
 * PageRouter.getInstance() and PageRouter.instance() are the one Router.
 */
public class PageRouter extends Router {
}
