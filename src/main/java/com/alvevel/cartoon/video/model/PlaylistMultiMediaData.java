/*
 * A CartoonMultimedia that adds a public, mutable isSelected flag, false by default. The
 * constructor passes its seventeen arguments to the superclass unchanged and in order, then
 * appends two trailing 0 arguments. @Keep tells the Android build not to strip or rename the
 * class.
 */
package com.alvevel.cartoon.video.model;

import androidx.annotation.Keep;

import com.alvevel.cartoon.base.model.CartoonMultimedia;

import org.jetbrains.annotations.NotNull;

@Keep
public class PlaylistMultiMediaData extends CartoonMultimedia {
    public boolean isSelected;

    public PlaylistMultiMediaData(long firstLong, int firstInt, @NotNull String firstText, @NotNull String secondText, long secondLong, int secondInt, long thirdLong, long fourthLong, @NotNull String thirdText, int thirdInt, int fourthInt, @NotNull String fourthText, int fifthInt, @NotNull String fifthText, @NotNull String sixthText, boolean firstFlag, boolean secondFlag) {
        super(firstLong, firstInt, firstText, secondText, secondLong, secondInt, thirdLong, fourthLong, thirdText, thirdInt, fourthInt, fourthText, fifthInt, fifthText, sixthText, firstFlag, secondFlag, 0, 0);
    }
}
