/*
 * Copies the routing extras of a launch intent into the activity's public fields when the router's
 * inject is called on it.
 */
package com.welbelia.fun.lease.leaserecord.impl;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LeaseRecordActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        
        // Each read gives null when the intent lacks that key, so either field can stay null.
        LeaseRecordActivity substitute = (LeaseRecordActivity) target;
        substitute.mRouter_PageName = substitute.getIntent().getStringExtra("Router_PageName");
        substitute.leaserecordId = substitute.getIntent().getStringExtra("leaserecordId");
    }
}
