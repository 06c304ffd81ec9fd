/*
 * Guest-mode keys: an action string and the route to the login landing page.
 */
package com.alvevel.business.guest.v2

const val GUEST_LOGIN_ACTION = "guest.login.action"

const val GUEST_TO_LOGIN_ROUTE = "/account/landing"
