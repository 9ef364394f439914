/*
 * Lets a view show a tip message and report the confirm click through a listener.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

public interface PrehandoverTipDialogView  {
    void showPrehandoverTipDialog(String warmString,PrehandoverTipDialogListener prehandoverTipDialogListener);
    interface PrehandoverTipDialogListener{
        void onConfirmBanClick();
    }
}
