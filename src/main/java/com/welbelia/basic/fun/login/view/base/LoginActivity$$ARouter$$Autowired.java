/*
 * Copies the launching intent's RETURN_URL and Router_PageName string extras into LoginActivity's
 * mReturnUrl and mRouter_PageName when ARouter.getInstance().inject(this) runs in
 * LoginActivity.onCreate; an absent extra leaves its field null.
 */
package com.welbelia.basic.fun.login.view.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LoginActivity substitute = (LoginActivity)target;
        substitute.mReturnUrl = substitute.getIntent().getStringExtra("RETURN_URL");
        substitute.mRouter_PageName = substitute.getIntent().getStringExtra("Router_PageName");
    }
}
