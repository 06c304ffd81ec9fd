/*
 * Overlay that inflates an album catalog list into itself and closes when the user touches outside
 * that list. On a down touch, onTouchEvent compares the raw screen coordinates with the list's
 * global visible rectangle and, when the touch falls outside it, asks the owning activity to
 * dismiss the catalogs.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.network.LayoutIds;
import app.network.ViewIds;

/**
 * 相册系view
 */

public class PictureCatalogsView extends FrameLayout {
    private final AbstractSelectPicActivity activity;
    private final ListView catalogList;
    public PictureCatalogsView(AbstractSelectPicActivity activity, @NonNull Context context) {
        super(context);

        this.activity = activity;
        LayoutInflater.from(context).inflate(LayoutIds.view_picture_catalogs, this, true);

        catalogList = (ListView) findViewById(ViewIds.listCatalog);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect listViewRect = new Rect();

            // Raw coordinates are used because getGlobalVisibleRect reports the list's bounds in
            // screen coordinates, so both sides of the check share one frame.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            catalogList.getGlobalVisibleRect(listViewRect);

            if (!listViewRect.contains(x, y)) {
                activity.dismissCatalogs();
                // Consumes the outside touch that closed the overlay; every other event returns
                // false and is not handled here.
                return true;
            }
        }

        return false;
    }

    public ListView getListCatalog() {
        return catalogList;
    }
}
