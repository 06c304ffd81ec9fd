/*
 * Binds the quit row. The button shows a two-button dialog, and QuitConfirmListener calls quit()
 * once that dialog is hidden. quit() shows a progress HUD and sends the exit request for unionId.
 * On failure the HUD is dismissed and the server message is toasted. On success a refresh-list
 * event with the union id is posted, the HUD is dismissed, a toast is shown and the activity
 * finishes. Both callbacks do nothing if the activity is already destroyed.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionQuitLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.view.UnionTwoButtonDialog;
import cn.obvalia.talk.ui.moments.honor.studentunion.view.UnionTwoButtonModel;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import de.greenrobot.event.EventBus;

public class QuitBinder extends RecyclerItemBinder<StuUnionQuitLayout> {

    StuUnionInfoCard card;
    long unionId;
    FragmentActivity activity;

    public QuitBinder(Class<StuUnionQuitLayout> layout, StuUnionInfoCard card, long unionId, FragmentActivity activity){
        super(layout);
        this.card = card;
        this.unionId = unionId;
        this.activity = activity;
    }

    /**
     * Package-private and final so QuitConfirmListener can start it; the HUD shown here is
     * dismissed in both callbacks.
     */
    final void quit() {
        XCProgressHUD.show(this.activity);
        MomentsApi.exitStuUnion(this.activity, this.unionId, new MomentsApi.StuUnionActionCallback() {
            @Override
            public void onFailed(String msg) {
                if (!BaseActivity.isDestroy(QuitBinder.this.activity)) {
                    XCProgressHUD.dismiss(QuitBinder.this.activity);
                    ToastManager.showShort(msg);
                }
            }

            @Override
            public void onSuccess() {
                // The event is posted before finish() so other screens can refresh the list for
                // this union.
                if (!BaseActivity.isDestroy(QuitBinder.this.activity)) {
                    EventMessage msg = new EventMessage(PodcastEvent.kStuUnionRefreshList);
                    msg.setId(QuitBinder.this.unionId);
                    EventBus.getDefault().post(msg);
                    XCProgressHUD.dismiss(QuitBinder.this.activity);
                    ToastManager.showShort("退出成功");
                    QuitBinder.this.activity.finish();
                }
            }
        });
    }

    @Override
    public void bindView(StuUnionQuitLayout view, int position, int viewType) {
        view.setStuUnionButton(card.title);
        view.button.setOnClickListener(v -> {
            UnionTwoButtonModel model = new UnionTwoButtonModel();
            model.setVip(true);
            model.setText("退出之后你将不属于此学生会");
            // The request logic lives in quit(), and the dialog only receives a listener that
            // calls it.
            UnionTwoButtonDialog.Companion.show(model, activity, new QuitConfirmListener(QuitBinder.this));
        });
    }
}
