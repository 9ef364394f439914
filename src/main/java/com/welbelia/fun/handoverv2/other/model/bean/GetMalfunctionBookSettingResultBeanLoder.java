/*
 * Process-wide holder for the location class results: a lazily created singleton with one list
 * that can be set and cleared.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import java.util.List;

/**
 * 进程内保存已取得的执修位置类别（GetMalfunctionLocationClass 的结果），登出时清除
 */
public class GetMalfunctionBookSettingResultBeanLoder {

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile GetMalfunctionBookSettingResultBeanLoder sInstance;

    /**
     * Only the instance reference is volatile; this field is read and written without a lock.
     */
    private List<GetMalfunctionLocationClassResultBean> mResultBean;

    public static GetMalfunctionBookSettingResultBeanLoder getInstance() {
        if (sInstance == null) {
            synchronized (GetMalfunctionBookSettingResultBeanLoder.class) {
                // Checked again inside the lock, so two threads that both pass the first check
                // still create one instance.
                if (sInstance == null) {
                    sInstance = new GetMalfunctionBookSettingResultBeanLoder();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return 已保存的结果；没有时为 null
     */
    public List<GetMalfunctionLocationClassResultBean> getResultBean() {
        return mResultBean;
    }

    /**
     * @param resultBean null 为清除
     */
    public void setResultBean(List<GetMalfunctionLocationClassResultBean> resultBean) {
        mResultBean = resultBean;
    }
}
