/*
 * Shows a paged list of unit info records in a UnitInfoMultiListView, loading pages through
 * UnitInfoDataModel's page cache and switching the view between its loading, list, empty and
 * failure states. checkRefresh, reLoadFirstPage and loadNextPage all funnel into
 * getUnitInfoList8Page. That method gets a user from the view's login observable, stores it on the
 * shared request argument mArg, then asks the model for the requested page. mSubscription lets
 * only one load run at a time, and detachView cancels it. The item accessors read records back
 * from the same cache. getLocalImageUrl downloads a record's floor plan through Glide on a new
 * thread and stores the path of a copied file on the record.
 */
package com.welbelia.basic.fun.unitInfo.presenter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataModel;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoMultiListView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UnitInfoMultiListPresenterV2
        extends BasePresenter<UnitInfoMultiListView> {

    /**
     * Current page-load subscription. While it is non-null and still subscribed, a load is in
     * flight and both checkRefresh and getUnitInfoList8Page return without doing anything.
     */
    private Subscription mSubscription;

    /**
     * Built once in the constructor and reused for every page request; the user on it is
     * overwritten before each request, and getListArg hands out this same instance.
     */
    private UnitInfoServerInterface.GetUnitInfoMultiListArg mArg;
    
    private UnitInfoDataModel mUnitInfoDataModel;
    

    public UnitInfoMultiListPresenterV2(String projectId, String tenantUnitId, String status, int version) {
        mArg = new UnitInfoServerInterface.GetUnitInfoMultiListArg(projectId, tenantUnitId, status, version);
        mUnitInfoDataModel = new UnitInfoDataModel();
        
    }

    /**
     * Fetches only when no load is running and the cache is empty, so coming back to the screen
     * keeps pages that are already cached instead of refetching them.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        if (getUnitInfoDataModel().getUnitInfoMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }


    private UnitInfoDataModel getUnitInfoDataModel() {
        return mUnitInfoDataModel;
    }

    /**
     * Destroys the cached pages first so that page 1 is fetched into an empty cache.
     */
    public void reLoadFirstPage() {
        getUnitInfoDataModel().destroyBuzObjMultiCache();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getUnitInfoList8Page(1);
    }

    /**
     * Does nothing once the cache reports that it has reached the end; otherwise the cache decides
     * which page number comes next.
     */
    public void loadNextPage() {
        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache unitInfoMultiPageCache = getUnitInfoDataModel().getUnitInfoMultiPageCache();
        if (unitInfoMultiPageCache.isReachEnd()) {
            return;
        }

        int nextPagination = unitInfoMultiPageCache.getNextPagination();
        getUnitInfoList8Page(nextPagination);
    }

    /**
     * Calls made while the view is detached or a load is in flight are dropped, not queued, so
     * repeated scroll triggers cannot start overlapping requests.
     */
    public void getUnitInfoList8Page(final int page) {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache unitInfoMultiPageCache = getUnitInfoDataModel().getUnitInfoMultiPageCache();
        boolean isMovingForward = true;
        // An empty cache marks this as a first load; that flag goes as the first argument of the
        // view's loading UI.
        final boolean isWarning = unitInfoMultiPageCache.isEmpty();
       
        getView().showLoadingUnitInfoListUi(isWarning, isMovingForward, false);

        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<UnitInfoBean>>>() {
                    @Override
                    public Observable<List<UnitInfoBean>> call(UserInterface userInterface) {
                        // The user from the login step is written onto the shared argument before
                        // the request, so every page is requested with the most recent user.
                        mArg.setUser(userInterface);
                        return getUnitInfoDataModel().getBuzObjMultiListObservable(page, mArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<UnitInfoBean>>() {
                    @Override
                    public void call(List<UnitInfoBean> priceRecordList) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The emitted list is not used here; the view reads the records back
                        // through getUnitInfoBeanList and the position accessors, which read the
                        // model's cache.
                        getView().showLoadingUnitInfoListUi(false, false, false);
                        getView().showUnitInfoListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        boolean isMovingForward = false;
                        // Common exceptions are passed to the shared utility first; if it reports
                        // them handled, only the failure state is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingUnitInfoListUi(false, isMovingForward, false);
                            getView().showFailUnitInfoListUi();
                            return;
                        }

                        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache unitInfoMultiPageCache = getUnitInfoDataModel().getUnitInfoMultiPageCache();

                        // NoSuchElementException is treated as the end of the data: the third
                        // loading-UI argument is true, and the empty view appears only when
                        // nothing was cached before.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingUnitInfoListUi(false, isMovingForward, true);
                            if (unitInfoMultiPageCache.isEmpty()) {
                                getView().showEmptyUnitInfoListUi();
                            }
                            
                            return;
                        } else if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException codeExc = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = codeExc.getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // 2003: no more data for this query
                            if (stateCode == 2003) {
                                getView().showLoadingUnitInfoListUi(false, isMovingForward, true);
                                if (unitInfoMultiPageCache.isEmpty()) {
                                    getView().showEmptyUnitInfoListUi();
                                }
                            } else {
                                // Any other server code is a failure, and the message returned by
                                // the server is shown to the user.
                                getView().showLoadingUnitInfoListUi(false, isMovingForward, false);
                                getView().showFailUnitInfoListUi();
                                showInfo(stateMsg);
                            }
                            return;
                        }

                        // Any other error falls through to a generic failure toast.
                        getView().showLoadingUnitInfoListUi(false, isMovingForward, false);
                        getView().showFailUnitInfoListUi();
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing after detach stops a late response from reaching a view that is gone; the
        // callbacks also check isViewAttached for the same reason.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
    
    public List<UnitInfoBean> getUnitInfoBeanList() {
        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache unitInfoMultiPageCache = getUnitInfoDataModel().getUnitInfoMultiPageCache();
        return unitInfoMultiPageCache.getPageBuzObjList();
    }

    public UnitInfoBean getUnitInfoBean8Position(int position) {
        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache unitInfoMultiPageCache = getUnitInfoDataModel().getUnitInfoMultiPageCache();
        // Returns whatever the cache gives for the position; selectUnitInfo ignores a null result.
        return unitInfoMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectUnitInfo(int position) {
        UnitInfoBean unitInfoBean = getUnitInfoBean8Position(position);
        if (unitInfoBean == null) {
            return;
        }
        getView().showSelectedUnitInfoUiAction(unitInfoBean);
    }

    public int getUnitInfoBeanListSize() {
        return getUnitInfoDataModel().getUnitInfoMultiPageCache().getPageBuzObjListSize();
    }

    public void clearCache() {
        getUnitInfoDataModel().destroyBuzObjMultiCache();
    }
    
    public UnitInfoServerInterface.GetUnitInfoMultiListArg getListArg() {
        return mArg;
    }
    
    /**
     * Reuses the stored local path when the record has one; otherwise it downloads the image and
     * maps the updated record to its new path.
     */
    public Observable<String> getLocalImageUrl(UnitInfoBean unitInfoBean) {
        String localImageUrl = unitInfoBean.getLocalImageUrl();
        if (TextUtils.isEmpty(localImageUrl)) {
            return createLocalImageFromServerObservable(unitInfoBean)
                    .map(new Func1<UnitInfoBean, String>() {
                        @Override
                        public String call(UnitInfoBean unitInfoBean) {
                            return unitInfoBean.getLocalImageUrl();
                        }
                    });
        }
        return Observable.just(localImageUrl);
    }
    
    /**
     * Glide's get() blocks, so observeOn(newThread) runs the map on a new thread. If the download
     * is interrupted or fails, the record is returned unchanged and its local path stays empty. A
     * null file makes the map emit null.
     */
    public Observable<UnitInfoBean> createLocalImageFromServerObservable(final UnitInfoBean unitInfoBean) {
        Observable<UnitInfoBean> observable = Observable.just(unitInfoBean);
        if (!TextUtils.isEmpty(unitInfoBean.getLocalImageUrl())) {
            return observable;
        }
        return observable
                .observeOn(Schedulers.newThread())
                .map(new Func1<UnitInfoBean, UnitInfoBean>() {
                    @Override
                    public UnitInfoBean call(UnitInfoBean unitInfoBean) {
                        File localImageFile = null;
                        try {
                            localImageFile = Glide.with(getContext())
                                    .load(unitInfoBean.getHandoverFloorPlan())
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return unitInfoBean;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            return unitInfoBean;
                        }
                        if (localImageFile == null) {
                            return null;
                        }
                        
                        // copy the Glide cache file so the local path stays valid
                        try {
                            String tempPath = getCopyFilePath(localImageFile);
                            // If the copy throws, the record keeps no local path and is still
                            // emitted.
                            unitInfoBean.setLocalImageUrl(tempPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        
                        return unitInfoBean;
                    }
                });
    }
    
    /**
     * Builds the target path by swapping the file name inside the full path, for example
     * /cache/abc.0 becomes /cache/abc.0-temp-<millis>. The current time in milliseconds keeps
     * separate copies from sharing a name.
     */
    private String getCopyFilePath(File cacheFile) throws IOException {
        String cacheFileName = cacheFile.getName();
        String tempCacheFileName = cacheFileName + "-temp-" + DateTime.now().getMillis();
        String cacheFilePath = cacheFile.getPath();
        String tempCacheFilePath = cacheFilePath.replace(cacheFileName, tempCacheFileName);
        File tempCacheFile = new File(tempCacheFilePath);
        copy(cacheFile, tempCacheFile);
        return tempCacheFilePath;
    }
    
    /**
     * Copies the whole file with one transferTo call and overwrites dst if it exists. The nested
     * finally closes the output stream even when closing the input stream throws.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            FileChannel in = inStream.getChannel();
            FileChannel out = outStream.getChannel();
            in.transferTo(0, in.size(), out);
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
            }
        }
    }
}
