package com.obvalia.route;

import app.router2.Router;

/**
 * The app's router under the name some pages open routes and record page history with:
 * EventRecorder.getInstance() and EventRecorder.instance() are the one Router.
 */
public class EventRecorder extends Router {
}
