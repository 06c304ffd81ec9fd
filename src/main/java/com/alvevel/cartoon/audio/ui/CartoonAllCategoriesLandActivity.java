/*
 * Adds no behavior of its own; everything comes from CartoonAllCategoriesActivity.
 */
package com.alvevel.cartoon.audio.ui;

public class CartoonAllCategoriesLandActivity extends CartoonAllCategoriesActivity {
}
