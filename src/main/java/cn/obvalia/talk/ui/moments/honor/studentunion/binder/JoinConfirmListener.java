/*
 * Carries the entered password from the dialog back to the join flow, calling joinUnion on the
 * same binder and row the dialog was opened from.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionJoinLayout;
import cn.obvalia.talk.ui.widget.StuApplyClassControlDlg;

class JoinConfirmListener implements StuApplyClassControlDlg.OnPasswordCheckListener {

    final JoinBinder binder;
    final StuUnionJoinLayout layout;

    JoinConfirmListener(JoinBinder binder, StuUnionJoinLayout layout) {
      this.binder = binder;
      this.layout = layout;
    }

    @Override
    public void onConfirmed(String pwd) {
      this.binder.joinUnion(this.layout, pwd);
    }
}
