/*
 * Works out the grid's column count, padding and spacing from the device orientation and screen
 * size when it is built. RecommendVideoFragment applies these values to its grid.
 */
package com.alvevel.reading.productaudioplay.video;

import app.util.DeviceUtils;
import app.core.AppController;

public class VideoGridLayout {

    int numColumns;
    int paddingHorizontal;
    int paddingVertical;
    int verticalSpacing;
    int horizontalSpacing;
    int sideMargin;

    public VideoGridLayout() {
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        // Portrait gives one column and landscape gives two.
        if (DeviceUtils.isPortrait(controller.getAppContext())) {
            numColumns = 1;
        } else {
            numColumns = 2;
        }
        controller = AppController.getInstance();
        controller.getAppContext();
        paddingHorizontal = DeviceUtils.dpToPx(20f, controller.getAppContext());
        controller = AppController.getInstance();
        controller.getAppContext();
        paddingVertical = DeviceUtils.dpToPx(24f, controller.getAppContext());
        controller = AppController.getInstance();
        controller.getAppContext();
        verticalSpacing = DeviceUtils.dpToPx(26f, controller.getAppContext());
        // The gap between columns is always twice the side padding.
        horizontalSpacing = paddingHorizontal * 2;

        controller = AppController.getInstance();
        controller.getAppContext();
        int listWidth = DeviceUtils.getLandscapeSide(controller.getAppContext());
        int itemSpaceTotal = (numColumns * horizontalSpacing);
        // If padding came out as 40px on a 1920px landscape side with two columns: itemSpaceTotal
        // is 160, itemWidth is 880, itemWidth2 is 760 and sideMargin is 380.
        int itemWidth = (listWidth - itemSpaceTotal) / numColumns ;
        int itemTotalSpace = paddingHorizontal * 3;
        int itemWidth2 = itemWidth - itemTotalSpace;
        sideMargin = itemWidth2 / 2;
    }
}
