/*
 * Copies the userId and scene intent extras into a ReadUserDetailActivity. When an extra is
 * absent, the field keeps its current value.
 */
package com.alvevel.reading.user.detailpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReadUserDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override // com.alibaba.android.arouter.facade.template.ISyringe
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ReadUserDetailActivity substitute = (ReadUserDetailActivity) target;
        // With no userId extra the field keeps its initializer value, 0.
        substitute.userId = substitute.getIntent().getLongExtra("userId", substitute.userId);
        substitute.scene = substitute.getIntent().getIntExtra("scene", substitute.scene);
    }
}
