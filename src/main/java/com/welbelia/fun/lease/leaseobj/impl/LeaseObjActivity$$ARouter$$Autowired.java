/*
 * Fills a LeaseObjActivity's router fields from its launching Intent: the activity's onCreate
 * calls ARouter inject, which runs inject here and copies the "Router_PageName" and "leaseobjId"
 * string extras, each left null when absent.
 */
package com.welbelia.fun.lease.leaseobj.impl;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LeaseObjActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LeaseObjActivity substitute = (LeaseObjActivity)target;
    substitute.mRouter_PageName = substitute.getIntent().getStringExtra("Router_PageName");
    substitute.leaseobjId = substitute.getIntent().getStringExtra("leaseobjId");
  }
}
