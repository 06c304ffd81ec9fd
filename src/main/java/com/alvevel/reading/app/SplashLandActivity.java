/*
 * Splash screen variant started for tablets, with SplashActivity's behaviour unchanged.
 */
package com.alvevel.reading.app;

public class SplashLandActivity extends SplashActivity {

}
