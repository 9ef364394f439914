/*
 * Builds the request bean for OCR calls by reusing the account task flow with an OCRRequstBean
 * swapped in. It also fixes the message id that the request carries.
 */
package com.prisalia.sicpaysdk.httpinterface.ocr;

import android.text.TextUtils;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

public abstract class BaseOCRInterfaceTask extends BaseAccountInterfaceTask {
    public BaseOCRInterfaceTask(FormInterface form, String messageType, String businessCode) {
        super(form, messageType, businessCode);
    }

    @Override
    protected HttpRequestBean getRequestBean() {
        AccountRequstBean bean = new OCRRequstBean(mBaseForm.getContext(), InterfaceName(), messageType, businessCode);
        // A caller-supplied messageId wins. Otherwise the current epoch milliseconds become the
        // id, so two requests made in the same millisecond share one id.
        reqMsgId = TextUtils.isEmpty(messageId) ? String.valueOf(System.currentTimeMillis()) : messageId;
        bean.setMessageId(reqMsgId);
        return bean;
    }
}
