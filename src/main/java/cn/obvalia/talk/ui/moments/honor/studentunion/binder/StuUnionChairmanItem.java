package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionChairmanLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionChairmans;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionMember;

import com.alvevel.business.recycler.RecyclerItemBinder;

import java.util.ArrayList;

/**
 * Binds the chairman cards (types 2 and 3): the card title and the chairmen's avatars, or the
 * empty state when the card lists nobody.
 */
public class StuUnionChairmanItem extends RecyclerItemBinder<StuUnionChairmanLayout> {

    StuUnionInfoCard card;

    public StuUnionChairmanItem(Class<StuUnionChairmanLayout> layout, StuUnionInfoCard card) {
        super(layout);
        this.card = card;
    }

    @Override
    public void bindView(StuUnionChairmanLayout view, int position, int viewType) {
        // A null view or card leaves the row unbound.
        if (view == null || card == null) {
            return;
        }
        view.setChairmanTitle(card.title);
        ArrayList<StuUnionMember> members = null;
        if (card.stuUnionInfo instanceof StuUnionChairmans) {
            members = ((StuUnionChairmans) card.stuUnionInfo).stuUnionChairman.members;
        }
        if (members == null || members.isEmpty()) {
            view.showEmptyState();
        } else {
            view.setRecycleView(members);
        }
    }
}
