package com.alvevel.reading.app;

/**
 * 仅用于切换应用logo，无其他用途
 */
public class SplashAliasActivity extends SplashActivity {

}
