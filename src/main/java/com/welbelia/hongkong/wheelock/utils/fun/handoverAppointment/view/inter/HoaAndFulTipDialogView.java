/*
 * Shows a tip text in a dialog and reports the confirm click back through the listener passed with
 * each call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

/**
 * 收楼预约与执修跟进共用的提示对话框（只有一个确定按钮）
 */
public interface HoaAndFulTipDialogView {

    void showHoaAndFulTipDialog(String tip, HoaAndFulTipDialogListener listener);

    interface HoaAndFulTipDialogListener {
        /**
         * 点了对话框的确定按钮
         */
        void onConfirmBanClick();
    }
}
