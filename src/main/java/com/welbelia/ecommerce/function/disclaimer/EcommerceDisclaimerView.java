/*
 * Defines the view side of the disclaimer flow: it shows the dialog and passes button presses back
 * through ViewLister. It then opens the page the presenter picks once the user has confirmed or
 * has earlier opted out of reminders.
 */
package com.welbelia.ecommerce.function.disclaimer;

import com.welbelia.utils.mvp.BaseView;

/**
 * 进入服务（商户）、商城（Go Shop）、一元购（1 Shop）之前显示免责声明的视图
 */
public interface EcommerceDisclaimerView extends BaseView {

    /**
     * 显示免责声明对话框，按钮交给 viewLister
     *
     * @param defaultPageId 要进入的页面：{@link EcommerceDisclaimerPresenter#PAGE_SERVER} 等
     */
    void showEcommerceDisclaimerUi(ViewLister viewLister, int defaultPageId);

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
