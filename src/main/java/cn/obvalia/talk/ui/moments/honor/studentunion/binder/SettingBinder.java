/*
 * Binds the settings section. It casts the card's stuUnionInfo to StuUnionSettings and reads its
 * setting list. It then hands the layout the union and dialog ids, the title and the list, with
 * the ids set before the list.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionSettingLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionSetting;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionSettings;

import com.alvevel.business.recycler.RecyclerItemBinder;

import java.util.ArrayList;

public class SettingBinder extends RecyclerItemBinder<StuUnionSettingLayout> {

    StuUnionInfoCard card;
    private long unionId;
    private long dialogId;

    public SettingBinder(Class<StuUnionSettingLayout> layout, StuUnionInfoCard card, long unionId, long dialogId){
        super(layout);
        this.card = card;
        this.unionId = unionId;
        this.dialogId = dialogId;
    }

    @Override
    public void bindView(StuUnionSettingLayout view, int position, int viewType) {
        // The card given to this binder must carry StuUnionSettings, or the cast throws.
        StuUnionSettings stuUnionSettings = (StuUnionSettings)card.stuUnionInfo;
        ArrayList<StuUnionSetting> list = stuUnionSettings.stuUnionSettingList.stuUnionSettings;

        view.setIds(unionId, dialogId);
        view.setStuUnionTitle(card.title);
        view.setRecyclerView(list);
    }
}
