/*
 * Shows or hides one view and checks ids against an optional list; a null or empty list contains
 * nothing.
 */
package cn.cydevex.webview;

import android.view.View;

import java.util.ArrayList;

public class VisibilityHelper {
    private ArrayList<Integer> ids;
    private View view;

    public VisibilityHelper(View view, ArrayList<Integer> ids) {
        this.view = view;
        this.ids = ids;
    }

    public void hide() {
        // isShown also reflects ancestors, so a view hidden only by its parent is left VISIBLE
        // here.
        if(view.isShown()) {
            view.setVisibility(View.GONE);
        }
    }

    public void show() {
        if(!this.view.isShown()) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    public boolean contains(int id) {
        if(this.ids != null && !this.ids.isEmpty()) {
            return this.ids.contains(id);
        } else {
            return false;
        }
    }

    public void setVisible(boolean visible) {
        if(visible) {
            this.show();
        } else {
            this.hide();
        }
    }
}
