/*
 * Binds the dissolve-union row. Its button opens a two-button confirmation dialog, and hiding that
 * dialog shows a progress HUD and sends a dissolve request for unionId. On failure the HUD is
 * dismissed and the server message is toasted. On success a refresh-list event carrying unionId is
 * posted on the EventBus, then the HUD is dismissed and the hosting activity finishes. Both
 * callbacks return early if the activity is already destroyed, so a late response never touches a
 * dead screen.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionDissolveLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.view.UnionTwoButtonDialog;
import cn.obvalia.talk.ui.moments.honor.studentunion.view.UnionTwoButtonModel;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

public class DissolveBinder extends RecyclerItemBinder<StuUnionDissolveLayout> {

    /**
     * card supplies only the row title here; unionId picks the union to dissolve and is also the
     * id set on the refresh event.
     */
    StuUnionInfoCard card;
    long unionId;
    FragmentActivity activity;

    public DissolveBinder(Class<StuUnionDissolveLayout> layout, StuUnionInfoCard card, long unionId, FragmentActivity activity){
        super(layout);
        this.card = card;
        this.unionId = unionId;
        this.activity = activity;
    }

    @Override
    public void bindView(StuUnionDissolveLayout view, int position, int viewType) {

        view.setStuUnionButton(card.title);

        view.button.setOnClickListener(v -> {
            UnionTwoButtonModel model = new UnionTwoButtonModel();
            model.setVip(false);
            model.setText("学生会一经解散将无法找回");
            // The request is tied to onDialogHidden; no other listener method is overridden, so
            // there is no separate cancel path in this code.
            UnionTwoButtonDialog.Companion.show(model, activity, new DialogListenerAdapter() {
                @Override
                public void onDialogHidden(BaseDialog dialog) {
                    super.onDialogHidden(dialog);
                    XCProgressHUD.show(activity);
                    MomentsApi.dismissStuUnion(activity, unionId, new MomentsApi.StuUnionActionCallback() {
                        @Override
                        public void onFailed(String msg) {
                            // This check runs before the HUD or toast is touched, because the
                            // network callback can arrive after the user has left the screen.
                            if (BaseActivity.isDestroy(activity)) {
                                return;
                            }
                            XCProgressHUD.dismiss(activity);
                            ToastManager.showShort(msg);
                        }

                        @Override
                        public void onSuccess() {
                            if (BaseActivity.isDestroy(activity)) {
                                return;
                            }
                            // The event is posted before finish() so listeners elsewhere can
                            // reload the list for this union while this activity closes.
                            EventMessage msg = new EventMessage(PodcastEvent.kStuUnionRefreshList);
                            msg.setId(unionId);
                            de.greenrobot.event.EventBus.getDefault().post(msg);
                            XCProgressHUD.dismiss(activity);
                            ToastManager.showShort("解散成功");
                            activity.finish();
                        }
                    });
                }
            });
        });
    }
}
