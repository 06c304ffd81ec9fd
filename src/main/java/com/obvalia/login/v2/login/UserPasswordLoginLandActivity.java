/*
 * Empty subclass that start() picks on tablets; it inherits all of its behaviour.
 */
package com.obvalia.login.v2.login;

public class UserPasswordLoginLandActivity extends UserPasswordLoginActivity {

}
