package com.alvevel.reading.app.home.ui;

/**
 * What the clipboard's partner introduce dialog (ClipIntroduceDialog) shows: a HomeDialogItem, whose
 * route and adId are its two lines of text and whose label is its icon.
 */
public class IntroduceItem extends HomeDialogItem {
}
