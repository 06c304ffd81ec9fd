/*
 * Binds the applied-state card of the student union page: the button shows the card's title, and
 * nothing else from the card is read here.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.content.Context;

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionAppliedLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;

import com.alvevel.business.recycler.RecyclerItemBinder;

/**
 * The card (type 10) shown once the user has applied to join: the gray button with the card's
 * title.
 */
public class StuUnionAppliedItem extends RecyclerItemBinder<StuUnionAppliedLayout> {

    StuUnionInfoCard card;
    long unionId;
    Context context;

    public StuUnionAppliedItem(Class<StuUnionAppliedLayout> layout, StuUnionInfoCard card, long unionId, Context context) {
        super(layout);
        this.card = card;
        this.unionId = unionId;
        this.context = context;
    }

    @Override
    public void bindView(StuUnionAppliedLayout view, int position, int viewType) {
        // Either being null leaves the row as it was, so a recycled view keeps the title from its
        // earlier bind.
        if (view == null || card == null) {
            return;
        }
        view.setStuUnionButton(card.title);
    }
}
