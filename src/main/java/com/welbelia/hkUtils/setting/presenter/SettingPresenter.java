/*
 * Serves the settings screen: it formats the app version, empties the internal and external cache
 * directories, and refetches the logged-in user's info. Cache clearing runs synchronously on the
 * caller's thread and reports through HandleStateListener. The user info refresh goes through
 * SettingDataManager and stores the returned JSON through the module's PcHK callback before
 * notifying the view. Failures are sorted into common, authority, server-message and generic
 * cases.
 */
package com.welbelia.hkUtils.setting.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.view.inter.SettingBaseView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 设定页面：版本号、清除缓存、重新取得当前用户信息
 */
public class SettingPresenter extends BasePresenter<SettingBaseView> {

    /**
     * Receives the result of cache clearing; exactly one of the two methods is called,
     * synchronously, inside clearCache.
     */
    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }

    private Subscription mSubscription;

    /**
     * @param showBuildInfo true 时在版本名后附上 buildInfo，如 "2.3.3 (2.3.3__3588037f)"
     * @return App 的版本名；取不到时为 buildInfo
     */
    public String getVersionNum(Context context, boolean showBuildInfo, String buildInfo) {
        // Example: versionName "1.0" with buildInfo "b7" gives "1.0 (b7)" when showBuildInfo is
        // true and "1.0" otherwise. An unknown package or a null versionName gives "b7".
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return buildInfo;
        }
        if (versionName == null) {
            return buildInfo;
        }
        return showBuildInfo ? versionName + " (" + buildInfo + ")" : versionName;
    }

    /**
     * 删除内部与外部缓存目录下的所有文件；全部删除时 HandleSucc，否则 HandleFail
     */
    public void clearCache(Context context, HandleStateListener listener) {
        // The non-short-circuit & clears the external cache even when the internal one failed; a
        // failure in either one leads to HandleFail.
        boolean succ = deleteChildren(context.getCacheDir()) & deleteChildren(context.getExternalCacheDir());
        if (succ) {
            listener.HandleSucc();
        } else {
            listener.HandleFail();
        }
    }

    /**
     * Deletes everything under dir but keeps dir itself. A null or missing dir counts as success,
     * and so does a null listing, which comes from a non-directory or an unreadable one.
     */
    private static boolean deleteChildren(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean succ = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subdirectory is emptied first because File.delete fails on a non-empty
                // directory.
                if (child.isDirectory()) {
                    succ &= deleteChildren(child);
                }
                // Failures are accumulated instead of stopping the loop, so the remaining entries
                // are still attempted.
                succ &= child.delete();
            }
        }
        return succ;
    }

    /**
     * 重新取得当前用户的信息（如语言改变后），保存后交给视图；未登录时不做事
     */
    public void updateCurrentUserInfo() {
        if (!isViewAttached()) {
            return;
        }
        final HkUtilsModule.PcHKCallBack callBack = HkUtilsModule.getInstance().getPcHKCallBack();
        if (callBack == null) {
            return;
        }
        // A missing piece (no callback, not logged in, or a null user) ends the call silently
        // without touching the view.
        UserHK userHK;
        try {
            userHK = callBack.getUserHK();
        } catch (UserNotLoginException e) {
            return;
        }
        if (userHK == null) {
            return;
        }
        mSubscription = SettingDataManager.getCurrentUserInfoObservable(userHK)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userInfo) {
                        // The JSON is saved through the callback before the attach check, so it is
                        // stored even if the view has already detached.
                        callBack.setUserJsonStr(userInfo);
                        if (isViewAttached()) {
                            getView().doAfterGetUserInfo(userInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The order matters: shared network and format handling comes first, then
                        // error codes that need the view for authority handling, then the server's
                        // own message. Any other failure gets a generic toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), status)) {
                                return;
                            }
                            showInfo(status.getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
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
