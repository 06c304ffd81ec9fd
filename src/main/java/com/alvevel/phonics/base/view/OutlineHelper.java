/*
 * Clips a view to a RoundOutlineProvider outline on API 21 and above, with chainable setters for
 * elevation, corner shape and radius given in dp. Below API 21 the provider stays null and each
 * setter just returns this.
 */
package com.alvevel.phonics.base.view;

import android.os.Build;
import android.view.View;

import app.resources.util.ViewExtKt;

public class OutlineHelper {
    View view;
    RoundOutlineProvider outlineProvider;

    public OutlineHelper(View view){
        this.view = view;
        this.outlineProvider = createOutlineProvider();

        if (Build.VERSION.SDK_INT >= 21){
            view.setOutlineProvider(outlineProvider);
            view.setClipToOutline(true);
        }
    }

    public RoundOutlineProvider createOutlineProvider(){
        RoundOutlineProvider outlineProvider = null;

        if (Build.VERSION.SDK_INT >= 21){
            outlineProvider = new RoundOutlineProvider();
            // no rounding until a shape is set
            outlineProvider.shape = -1;
        }

        return outlineProvider;
    }

    public OutlineHelper setElevation(int elevation){
        if (Build.VERSION.SDK_INT >= 21){
            view.setElevation(ViewExtKt.dpToPx(view, elevation));
        }

        return this;
    }

    /**
     * Shape codes follow RoundOutlineProvider: -1 none, 0 all corners, 1 left, 2 top, 3 right, 4
     * bottom. Neither this nor setOutlineRadius invalidates the outline.
     */
    public OutlineHelper setOutlineType(int shape){
        if (outlineProvider != null){
            outlineProvider.shape = shape;
        }

        return this;
    }

    public OutlineHelper setOutlineRadius(int radius){
        if (outlineProvider != null){
            outlineProvider.radius = ViewExtKt.dpToPx(view, radius);
        }

        return this;
    }
}
