/*
 * Binds the join row. When the StuUnionFlag singleton is set, tapping the button first asks for a
 * password through StuApplyClassControlDlg, whose answer comes back through JoinConfirmListener.
 * Otherwise the tap joins at once with an empty password. joinUnion sends the apply request and
 * handles four outcomes. Already applied posts a refresh-list event and reloads the hosting
 * activity's list. Applied switches the row to its applied state and posts an apply-state event.
 * The remaining two outcomes only show a toast.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.content.Context;

import app.widget.ViewUtils;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.StuUnionFlag;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionJoinLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;
import cn.obvalia.talk.ui.widget.StuApplyClassControlDlg;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import de.greenrobot.event.EventBus;

public class JoinBinder extends RecyclerItemBinder<StuUnionJoinLayout> {

    StuUnionInfoCard card;
    long unionId;
    Context context;

    public JoinBinder(Class<StuUnionJoinLayout> layout, StuUnionInfoCard card, long unionId, Context context){
        super(layout);
        this.card = card;
        this.unionId = unionId;
        this.context = context;
    }

    /**
     * Package-private and final so JoinConfirmListener can call it with the entered password;
     * layout is the row that shows the applied state.
     */
    final void joinUnion(StuUnionJoinLayout layout, String pwd) {
        MomentsApi.applyStuUnion(unionId, pwd, new MomentsApi.ApplyStuUnionCallback() {
            @Override
            public void onAlreadyApplied() {
                // Posts a list refresh for this union, then reloads the activity's list directly;
                // context must be a StuUnionActivity for that cast to succeed.
                EventMessage msg = new EventMessage(PodcastEvent.kStuUnionRefreshList);
                msg.setId(unionId);
                EventBus.getDefault().post(msg);
                ((StuUnionActivity)context).recyclerView.reloadData();
            }

            @Override
            public void onApplied() {
                layout.showApplied();
                EventMessage msg = new EventMessage(PodcastEvent.kStuUnionApplyState);
                msg.setId(unionId);
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onVerifyRequired() {
                ToastManager.showShort("已加入学生会，不可重复加入！");
            }

            @Override
            public void onError(String msg) {
                ToastManager.showShort(msg);
            }
        });
    }

    @Override
    public void bindView(StuUnionJoinLayout view, int position, int viewType) {
        view.setStuUnionButton(card.title);
        view.button.setOnClickListener(v -> {
            // The flag is read at tap time, not at bind time, so a change after binding takes
            // effect on the next tap.
            if (StuUnionFlag.instance.getFlag()){
                StuApplyClassControlDlg.show(ViewUtils.getActivity(v), new JoinConfirmListener(this, view));
            } else {
                joinUnion(view, "");
            }
        });
    }
}
