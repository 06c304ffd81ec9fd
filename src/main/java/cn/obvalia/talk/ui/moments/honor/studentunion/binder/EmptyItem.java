package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.view.View;

import com.alvevel.business.recycler.RecyclerItemBinder;

/**
 * The row for a feed card this version can't show (an unknown type, or a payload of the wrong
 * class): a plain empty view with no content, so it takes no space but keeps one row per card.
 */
public class EmptyItem extends RecyclerItemBinder<View> {

    public EmptyItem() {
        super(View.class);
    }

    @Override
    public void bindView(View view, int position, int mode) {
        view.setVisibility(View.GONE);
    }
}
