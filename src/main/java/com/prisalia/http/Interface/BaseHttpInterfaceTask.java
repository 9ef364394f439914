/*
 * Runs one server call for a screen. Subclasses give the interface path, the parameters and
 * optionally files, and receive either the JSON data or a failure. RunRequest may show a
 * cancelable loading dialog, then starts a new HttpTaskIm with this object as its input. request()
 * builds the request from the server URL in running info, and response() hides the dialog and
 * picks the success or failure callback. Before FailRequest runs, the failure message is mapped
 * from the result code through the form, and by default it is shown in an alert.
 */
package com.prisalia.http.Interface;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;

import com.prisalia.base.FormInterface;
import com.prisalia.http.BaseHttpTask;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * 一个接口请求：子类给出接口名（InterfaceName）与参数（BuildParams），在 SuccCallBack / FailRequest 收到结果。
 * RunRequest() 在后台线程发出请求，结果回到主线程。
 */
public abstract class BaseHttpInterfaceTask extends BaseHttpTask {
    /**
     * The screen supplies the context, the loading dialog and the mapping from result code to
     * message.
     */
    protected FormInterface mBaseForm;
    /**
     * The last result received, kept so getResponseCode can report it after the callbacks.
     */
    protected HttpResponseBean mResponseBean;
    /** 上一次失败的提示语 */
    public String lastErrorMessage;
    /**
     * Read when the dialog is shown in RunRequest and again when it is hidden in response and
     * cancel, so set it before RunRequest and leave it unchanged until the result arrives.
     */
    private boolean mAutoStartLoadingDialog = true;
    /**
     * The current async job, kept so that cancelling the dialog can cancel it; each RunRequest
     * replaces it.
     */
    private HttpTaskIm mHttpTask;

    public BaseHttpInterfaceTask(FormInterface form) {
        mBaseForm = form;
    }

    /** 接口路径（相对于服务器地址） */
    public abstract String InterfaceName();

    public abstract ContentValues BuildParams();

    /** 要上传的文件；没有为 null */
    public Map<String, File> BuildFiles() {
        return null;
    }

    public abstract void SuccCallBack(JSONObject data);

    /**
     * 请求失败：默认提示 lastErrorMessage
     */
    public void FailRequest() {
        // On the path through response, lastErrorMessage was set from the result code just before
        // this call.
        NotesUtil.alert(mBaseForm.getContext(), lastErrorMessage);
    }

    /**
     * 请求时是否自动显示（可取消的）加载提示框
     */
    public void AutoStartLoadingDialog(boolean autoStart) {
        mAutoStartLoadingDialog = autoStart;
    }

    protected HttpRequestBean getRequestBean() {
        // The server base URL is read from running info under a fixed key and passed, with the
        // subclass's interface path, to HttpRequestBeanIm.
        return new HttpRequestBeanIm(PrisaliaRunningInfo.getOverallParam(mBaseForm.getContext(),
                "PRISALIA_RUNNINFINFO_KEY_URL_SERVER_APP"), InterfaceName());
    }

    @Override
    public HttpResponseBean getHttpResponseBean() {
        return new HttpResponseBeanIm();
    }

    @Override
    public HttpRequestBean request() {
        // A null from BuildParams or BuildFiles means there is nothing to add; files are added one
        // at a time under their map keys.
        HttpRequestBean requestBean = getRequestBean();
        ContentValues params = BuildParams();
        if (params != null) {
            requestBean.addAllParams(params);
        }
        Map<String, File> files = BuildFiles();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                requestBean.addFile(entry.getKey(), entry.getValue());
            }
        }
        return requestBean;
    }

    public void RunRequest() {
        if (mAutoStartLoadingDialog) {
            // Cancelling the dialog cancels the current async job with cancel(true), which allows
            // its background thread to be interrupted.
            mBaseForm.showCancelableLoadingDialog(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mHttpTask != null) {
                        mHttpTask.cancel(true);
                    }
                }
            });
        }
        // The braces create an anonymous subclass; a new instance is made on each run because an
        // AsyncTask can be executed only once.
        mHttpTask = new HttpTaskIm() {
        };
        mHttpTask.execute(this);
    }

    @Override
    public void response(HttpResponseBean responseBean) {
        // The dialog is hidden first, whatever the outcome, then exactly one of the two callbacks
        // runs.
        if (mAutoStartLoadingDialog) {
            mBaseForm.hideLoadingDialog_mt();
        }
        mResponseBean = responseBean;
        if (responseBean.isSuccess()) {
            SuccCallBack(responseBean.getResponseData());
        } else {
            // The form may replace the server's message with one chosen for the result code; if it
            // has none, the server's message is kept.
            lastErrorMessage = mBaseForm.getStringByRespCode(responseBean.getResponseCode(), responseBean.getResponseMessage());
            FailRequest();
        }
    }

    @Override
    public void cancel() {
        // Only the dialog is closed here; neither SuccCallBack nor FailRequest is called from this
        // method.
        if (mAutoStartLoadingDialog) {
            mBaseForm.hideLoadingDialog_mt();
        }
    }

    /**
     * @return 上一次结果的结果码；还没有结果时为 null
     */
    public String getResponseCode() {
        return mResponseBean == null ? null : mResponseBean.getResponseCode();
    }

    /**
     * 加一个全局参数：每个请求都带上（如 version）
     */
    public static void addGlobalParam(Context context, String key, String value) {
        // Delegates to AccountRequstBean, which stores the global parameters for the given
        // context.
        AccountRequstBean.addGlobalParam(context, key, value);
    }

    public static ContentValues getGlobalParamsContentValues(Context context) {
        return AccountRequstBean.getGlobalParamsContentValues(context);
    }
}
