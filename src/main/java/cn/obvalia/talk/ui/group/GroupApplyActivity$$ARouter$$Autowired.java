/*
 * Copies the "dialog_id" long extra of the target's launch intent into its dialogId field, and
 * keeps the field's current value when that extra is absent.
 */
package cn.obvalia.talk.ui.group;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupApplyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupApplyActivity substitute = (GroupApplyActivity)target;
    // The cast means target must be a GroupApplyActivity; any other object throws
    // ClassCastException here.
    substitute.dialogId = substitute.getIntent().getLongExtra("dialog_id", substitute.dialogId);

  }
}
