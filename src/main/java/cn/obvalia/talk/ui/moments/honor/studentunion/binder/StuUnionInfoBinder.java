/*
 * Fills the union header from the card. It copies the union's title, avatar, description, number
 * and ct into the layout's setters, and sets no click handling.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionInfoLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnion;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;

import com.alvevel.business.recycler.RecyclerItemBinder;

public class StuUnionInfoBinder extends RecyclerItemBinder<StuUnionInfoLayout> {

    StuUnionInfoCard card;

    public StuUnionInfoBinder(Class<StuUnionInfoLayout> layout, StuUnionInfoCard card){
        super(layout);
        this.card = card;
    }

    @Override
    public void bindView(StuUnionInfoLayout view, int position, int viewType) {
        // The card given to this binder must carry StuUnionInfo, or the cast throws.
        StuUnion stuUnion = ((StuUnionInfo)card.stuUnionInfo).stuUnion;

        view.setStuUnionName(stuUnion.title);
        view.setStuUnionImg(stuUnion.avatar);
        view.setStuUnionDesc(stuUnion.desc);
        view.setStuUnionId(stuUnion.stuUnionNo);
        view.setStuUnionDate(stuUnion.ct);
    }
}
