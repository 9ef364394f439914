package com.prisalia.base;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 发出网络请求的界面：提供 Context 与加载提示框，并把结果码翻译成提示语
 */
public interface FormInterface {

    Context getContext();

    /** 显示可取消的加载提示框；用户取消时调用 cancelListener */
    void showCancelableLoadingDialog(DialogInterface.OnCancelListener cancelListener);

    void hideLoadingDialog_mt();

    /**
     * @param respCode 结果码
     * @param defMsg   服务器给的提示语
     * @return 该结果码对应的提示语；没有对应时为 defMsg
     */
    String getStringByRespCode(String respCode, String defMsg);
}
