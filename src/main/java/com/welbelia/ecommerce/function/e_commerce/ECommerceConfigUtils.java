/*
 * Chooses the string resource for the cash-on-delivery payment label from the mall's cheque
 * setting.
 */
package com.welbelia.ecommerce.function.e_commerce;

import com.welbelia.ecommerce.R;

/**
 * 按商城设置选择的文字
 */
public class ECommerceConfigUtils {

    /**
     * @return 货到付款的文字；设置允许支票时为“货到付款（现金或支票）”
     */
    public static int getPaymentCodText() {
        ECommerce.CodChequeConfig config = ECommerce.getConfiguration().getCodChequeConfig();
        // Returns a string resource id, not text; callers resolve it with getString.
        return config.mIsChequeEnable ? R.string.ec_payment_cod_cheque : R.string.ec_payment_cod;
    }
}
