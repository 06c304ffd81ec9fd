/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.alvevel.ui.widgets.tabviewpager;

public class TabIndicator {}
