/*
 * Static holder that shares one model across callers; destroyAllCache only forwards to that model.
 */
package com.welbelia.clubhousebookingmodule.billpayment.model;

/**
 * 账单缴费数据：进程内共用一个 BillPaymentDataModel
 */
public class BillPaymentDataManager {
    public static BillPaymentDataModel sBillPaymentDataModel = new BillPaymentDataModel();

    public static void destroyAllCache() {
        sBillPaymentDataModel.destroyAllCache();
    }
}
