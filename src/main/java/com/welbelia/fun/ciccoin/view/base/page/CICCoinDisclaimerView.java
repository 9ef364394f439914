/*
 * Only the callback interface that the disclaimer dialog calls for its confirm, close and
 * more-detail buttons.
 */
package com.welbelia.fun.ciccoin.view.base.page;

/**
 * CIC 积分的免责声明
 */
public class CICCoinDisclaimerView {

    /**
     * 免责声明对话框的按钮
     */
    public interface ViewLister {
        /**
         * @param isRemindNextTime 是否勾选了“下次不再提示”
         */
        void onConfirmBtnClick(boolean isRemindNextTime);

        void onCloseBtnClick();

        void onMoreDetailBtnClick();
    }
}
