/*
 * View contract for the prepay screen. The presenter calls the editor method on attach, and for
 * each handled cashier result it calls either the success method or the failure method, with the
 * same argument object.
 */
package com.welbelia.pay.prisalia.sicprepay.view.inter;

import com.welbelia.pay.prisalia.sicprepay.model.SicPrePayServerInterface;
import com.welbelia.pay.prisalia.sicprepay.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 经 Prisalia 收银台预付
 */
public interface SicPrePayCreatorView extends BaseView {
    /** 预付资料已备好，可以打开收银台 */
    void showSicPrePayEditorUI(SicPrePayServerInterface.UploadSicPrePayArg uploadSicPrePayArg);

    /** 收银台已提交付款；是否已付款须再问后台 */
    void showCreateSicPrePaySuccUi(SicPrePayServerInterface.UploadSicPrePayArg uploadSicPrePayArg, ResultBean resultBean);

    /**
     * Called when the cashier gave no result, an unparsable result, or a code other than 00, 03 or
     * 97.
     */
    void showCreateSicPrePayFailUi(SicPrePayServerInterface.UploadSicPrePayArg uploadSicPrePayArg);
}
