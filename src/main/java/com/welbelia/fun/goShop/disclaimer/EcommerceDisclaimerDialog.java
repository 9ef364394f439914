package com.welbelia.fun.goShop.disclaimer;

import android.content.Context;

/**
 * 进入服务、商城、一元购前的免责声明对话框：即商城的
 * {@link com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialog}（首页以本包的名字使用它）
 */
public class EcommerceDisclaimerDialog extends com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialog {

    public EcommerceDisclaimerDialog(Context context, EcommerceDisclaimerView.ViewLister viewLister) {
        super(context, viewLister);
    }
}
