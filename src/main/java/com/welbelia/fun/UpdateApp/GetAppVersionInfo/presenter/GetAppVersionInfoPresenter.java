/*
 * Asks the server whether a newer app version exists and tells the attached view whether an update
 * applies. GetAppVersionInfo sends the installed version name as both version fields. It calls the
 * success UI only when the reply's UpdateLevel is non-zero, and the failure UI otherwise or on
 * error. The subscription is kept so that detachView can cancel a pending request.
 */
package com.welbelia.fun.UpdateApp.GetAppVersionInfo.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.OtherDataModel;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.bean.GetAppVersionInfoResultBean;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.view.inter.GetAppVersionInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetAppVersionInfoPresenter
        extends BasePresenter<GetAppVersionInfoView> {

    private Subscription mSubscription;


    /**
     * Returns the given version when isDebug is set, otherwise the installed package's version name.
     */
    public String getVersionNum(Context context, boolean isDebug, String versionNum) {
        String resultVersionNum;
        if (isDebug) {
            resultVersionNum = versionNum;
        } else {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A missing package leaves packageInfo null, and an empty string is returned instead
            // of throwing.
            if (packageInfo == null) {
                return "";
            }
            resultVersionNum = packageInfo.versionName;
        }
        return resultVersionNum;
    }

    public void GetAppVersionInfo() {
        if (!isViewAttached()) {
            return;
        }

        // With isDebug false the literal is not used, so VersionName and VersionCode both carry
        // the installed versionName, for example 2.3.0 for each.
        mSubscription = OtherDataModel.GetAppVersionInfoObservable(getVersionNum(getContext(),false,"1.1.39-SNAPSHOT_230202"),getVersionNum(getContext(),false,"1.1.39-SNAPSHOT_230202"))
                .subscribe(new Action1<GetAppVersionInfoResultBean>() {
                    @Override
                    public void call(GetAppVersionInfoResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // An UpdateLevel of 0, which is also its value when the reply lacks the
                        // field, routes to the failure UI just as an error does.
                        if (resultBean.getUpdateLevel() != 0) {
                            getView().showGetAppVersionInfoSuccUi(resultBean);
                        }else{
                            getView().showGetAppVersionInfoFailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached())
                            return;
                        getView().showGetAppVersionInfoFailUi();
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach keeps these callbacks from running after the view is gone; the null
        // check covers a detach before any request was made.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
