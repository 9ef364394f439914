package com.welbelia.fun.goShop.disclaimer;

import com.welbelia.utils.mvp.BaseView;

/**
 * 进入服务、商城、一元购之前显示免责声明的视图
 */
public interface EcommerceDisclaimerView extends BaseView {

    /**
     * @param type 1 服务，2 商城（Go Shop），3 一元购（1 Shop）
     */
    void showEcommerceDisclaimerUi(ViewLister listener, int type);

    void showServerUiAction();

    void showEcommerceHomeUiAction();

    void showFlashSaleUiAction();

    /**
     * 显示完整的免责声明
     */
    void showFullDisclaimerUiAction();

    /**
     * 免责声明对话框的按钮
     */
    interface ViewLister {

        /**
         * @param remindNextTime 下次是否仍提示
         */
        void onConfirmBtnClick(boolean remindNextTime);

        void onMoreDetailBtnClick();
    }
}
