/*
 * Fetches the material-fee PDF address and opens it. showPdf builds a GetOtherInfo request for
 * that type, using the context and server option shared through MalfunctionModule. It parses the
 * reply with Gson and passes the bean's content to the view as the URL. The source uses the shared
 * error-code pre-handler, and any failure that reaches the subscriber ends in a generic toast.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.OfficeEntryServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf.FinishV2View;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 完工页面：取得物料费 PDF 的网址（GetOtherInfo）后开启
 */
public class FinishV2Presenter extends BasePresenter<FinishV2View> {

    /** GetOtherInfo 的类型：物料费价目表（PDF） */
    public static final int OTHER_INFO_TYPE_MATERIAL_FEE_PDF = 12;

    /**
     * Subscription of the PDF address request, cancelled in detachView.
     */
    private Subscription mSubscription;

    public void showPdf() {
        if (!isViewAttached()) {
            return;
        }
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();
        MalfunctionModule module = MalfunctionModule.getInstance();
        mSubscription = new ModelSource<OtherInfoBean>(module.getContext(), module.getBgServerOption(),
                new OfficeEntryServerInterface.GetOtherInfo(OTHER_INFO_TYPE_MATERIAL_FEE_PDF),
                new Func1<String, OtherInfoBean>() {
                    @Override
                    public OtherInfoBean call(String resultData) {
                        // A new Gson per reply maps the JSON string field by field onto
                        // OtherInfoBean.
                        return new Gson().fromJson(resultData, OtherInfoBean.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<OtherInfoBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                .subscribe(new Action1<OtherInfoBean>() {
                    @Override
                    public void call(OtherInfoBean otherInfoBean) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            // The bean's content is used directly as the PDF address.
                            getView().go2PdfPage(otherInfoBean.getContent());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            // The failure text is resolved through the view, so the toast appears
                            // only while a view is attached; the stack trace is printed either
                            // way.
                            getView().toast(getView().getResString(R.string.util_toast_failed_get_data));
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
