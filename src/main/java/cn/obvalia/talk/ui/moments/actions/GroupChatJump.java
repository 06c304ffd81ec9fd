/*
 * Deferred action that dismisses an optional overtime dialog, routes to the group chat main page,
 * and then notifies the guest tab processor with 1 and itself as the TabDialog.
 */
package cn.obvalia.talk.ui.moments.actions;

import android.app.Activity;

import com.alvevel.business.guest.processor.GuestTabProcessor;
import com.alvevel.business.guest.processor.TabDialog;

import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.OvertimeDialog;

import app.router2.Router;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public final class GroupChatJump extends DeferredAction implements TabDialog {

    private WeakReference<Activity> activityRef;
    private OvertimeDialog dialog;

    public GroupChatJump(@Nullable WeakReference<Activity> activityRef, @Nullable OvertimeDialog dialog) {
        this.activityRef = activityRef;
        this.dialog = dialog;
    }

    @Override
    public void execute() {
        if (dialog != null) {
            dialog.dismiss();
        }

        // If the reference is null or its activity has already been collected, the router is
        // handed null as the context.
        Router.getInstance().open(activityRef != null ? activityRef.get() : null, "/im/group/main");
        GuestTabProcessor.INSTANCE.notifyChange(1, this);
    }

    /**
     * Does nothing here; the dialog is dismissed in execute instead.
     */
    @Override
    public void closeDialog() {

    }
}
