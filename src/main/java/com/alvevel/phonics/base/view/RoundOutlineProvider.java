package com.alvevel.phonics.base.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundOutlineProvider extends ViewOutlineProvider {

    /**
     * Outline alpha defaults to 0.5; shape -1 overrides it to 0.
     */
    public float alpha = 0.5f;
    public int radius;
    public int shape;

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();

        outline.setAlpha(alpha);
        // Single-side shapes push the opposite edge out by the radius so only one side shows rounded corners
        switch (shape) {
            case -1:
                // no rounding
                outline.setAlpha(0);
                outline.setRect(0, 0, width, height);
                break;
            case 0:
                // all corners rounded
                outline.setRoundRect(0, 0, width, height, radius);

                break;
            case 4:
                // bottom corners rounded
                outline.setRoundRect(0, -radius, width, height, radius);
                break;
            case 2:
                // top corners rounded
                outline.setRoundRect(0, 0, width, height+ radius, radius);
                break;
            case 3:
                // right corners rounded
                outline.setRoundRect(0 - radius, 0, width, height, radius);
                break;
            case 1:
                // left corners rounded
                outline.setRoundRect(0, 0, width + radius, height, radius);
                break;
            // Any other shape value leaves the outline unset.
            default:
                break;
        }
    }
}
