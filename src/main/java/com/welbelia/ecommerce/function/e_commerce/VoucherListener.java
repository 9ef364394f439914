package com.welbelia.ecommerce.function.e_commerce;

import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;

/**
 * 选择代金券的结果
 */
public abstract class VoucherListener {

    /**
     * @param isSucc      true 选了代金券；false 取消（不用代金券）
     * @param voucherBean 选中的代金券；取消时为 null
     */
    public abstract void chooseSuccListener(boolean isSucc, VoucherBean voucherBean);

    /**
     * 取不到可用的代金券
     */
    public abstract void chooseFailListener();
}
