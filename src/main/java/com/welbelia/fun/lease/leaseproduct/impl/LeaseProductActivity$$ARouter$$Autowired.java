/*
 * Copies three string extras from the launching Intent into the matching public fields of a
 * LeaseProductActivity. LeaseProductActivity.onCreate triggers this through
 * ARouter.getInstance().inject(this), so the fields are set before its views and fragments are
 * built.
 */
package com.welbelia.fun.lease.leaseproduct.impl;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LeaseProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a LeaseProductActivity; any other object throws
    // ClassCastException.
    LeaseProductActivity substitute = (LeaseProductActivity)target;
    // A missing extra yields null, which afterViews treats as a normal, non-router launch.
    substitute.mRouter_PageName = substitute.getIntent().getStringExtra("Router_PageName");
    substitute.leaseproductId = substitute.getIntent().getStringExtra("leaseproductId");
    substitute.mLeaseProductBean = substitute.getIntent().getStringExtra("mLeaseProductBean");
  }
}
