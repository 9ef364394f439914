/*
 * Loads one floor plan's detail for a view and can make a local copy of its image.
 * updateFloorPlanDetail waits for the view's login observable to yield a user, puts that user on
 * the request argument and then fetches the detail. The result is passed to an optional listener
 * and, if a view is attached, stored in mFloorPlanBean before the view is told to show it.
 * createLocalImageFromServerObservable downloads the image through Glide on a new thread and
 * copies it to a time-stamped file whose path is saved on the bean. detachView cancels the running
 * detail request.
 */
package com.welbelia.basic.fun.floorplan.presenter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanDetailView;
import com.welbelia.basic.staffutils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FloorPlanDetailPresenter extends BasePresenter<FloorPlanDetailView> {

    private OnFloorPlanDetailListener mListener;

    /**
     * Emits the bean unchanged when it already has a local image path. Otherwise it downloads and
     * copies first. After an interrupt, execution or copy exception the bean is still emitted,
     * without a local path; a null file makes the map emit null.
     */
    public Observable<FloorPlanBean> createLocalImageFromServerObservable(FloorPlanBean floorPlanBean) {
        Observable<FloorPlanBean> tempObservable = Observable.just(floorPlanBean);

        if (!TextUtils.isEmpty(floorPlanBean.getLocalImageUrl())) {
            return tempObservable;
        }

        // Observable.just emits on subscription, so observeOn moves the blocking Glide get() and
        // the file copy onto a new thread instead of the subscriber's thread.
        return tempObservable.observeOn(Schedulers.newThread())
                .map(new Func1<FloorPlanBean, FloorPlanBean>() {
                    @Override
                    public FloorPlanBean call(FloorPlanBean floorPlanBean) {
                        try {
                            File file = Glide.with(getContext())
                                    .load(floorPlanBean.getHandoverFloorPlan())
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (file == null) {
                                return null;
                            }
                            // Stores the path of a separate copy rather than the path of the
                            // downloaded file itself.
                            floorPlanBean.setLocalImageUrl(getCopyFilePath(file));
                            return floorPlanBean;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return floorPlanBean;
                    }
                });
    }

    /**
     * Builds the copy path by substituting a new name into the full path. For example, a file
     * named abc.0 becomes abc.0-temp- followed by the current epoch milliseconds in the same
     * directory. String.replace changes every occurrence of the name in the path, not only the
     * last segment.
     */
    private String getCopyFilePath(File file) throws IOException {
        String fileName = file.getName();
        // Copy the downloaded file under a time-stamped name next to it.
        String copyFileName = fileName + "-temp-" + DateTime.now().getMillis();

        String copyFileUrl = file.getPath();
        copyFileUrl = copyFileUrl.replace(fileName, copyFileName);
        File toFile = new File(copyFileUrl);
        copy(file, toFile);
        return copyFileUrl;
    }

    /**
     * Copies the whole file with one channel transfer. The nested finally blocks close the input
     * stream even when opening the output stream fails.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    private Subscription mSubscription;

    /**
     * Package-private and set only when a detail arrives while a view is attached; it keeps the
     * last such result.
     */
    FloorPlanBean mFloorPlanBean;

    /**
     * Does nothing without a view; otherwise shows the loading UI. No request starts until the
     * login observable emits a user, and each emitted user starts another detail request through
     * flatMap. Calling the method again overwrites mSubscription without cancelling the earlier
     * chain.
     */
    public void updateFloorPlanDetail(String floorPlanId, String houseFloorInfoId, String tag) {
        if (!isViewAttached()) return;

        getView().showLoadingFloorPlanDetailUi();
        final FloorPlanServerInterface.GetFloorPlanDetailArg detailArg = new FloorPlanServerInterface.GetFloorPlanDetailArg(floorPlanId, houseFloorInfoId, tag);

        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FloorPlanBean>>() {
                    @Override
                    public Observable<FloorPlanBean> call(UserInterface userBean) {
                        // The same argument object is updated for each emission, so each request
                        // carries the latest user.
                        detailArg.setUser(userBean);

                        return FloorPlanDataManager.sFloorPlanDataModel.getBuzObjDetailObservable(detailArg).Observable();
                    }
                })
                .subscribe(new Action1<FloorPlanBean>() {
                               @Override
                               public void call(FloorPlanBean floorPlanBean) {
                                   // The listener is notified before the attached check, so it
                                   // still hears results after the view detaches; the error
                                   // callback follows the same order.
                                   if (mListener != null) {
                                       mListener.onGetFloorPlanDetailSucc(floorPlanBean);
                                   }
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   mFloorPlanBean = floorPlanBean;

                                   getView().showFloorPlanDetailUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (mListener != null) {
                                    mListener.onGetFloorPlanDetailFail(throwable);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }

                                // Errors that the shared helper handles still end in the fail UI,
                                // while a NoSuchElementException maps to the empty UI.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailFloorPlanDetailUi();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyFloorPlanDetailUi();
                                    return;
                                }

                                getView().showFailFloorPlanDetailUi();
                                // Error-code failures show the status message unless the
                                // bad-authority helper handled them, which needs the view to
                                // implement UserBadAuthorityView. Other errors show a generic
                                // toast.
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();

                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {

                                        status.getStateCode();
                                        final String msg = status.getStateMsg();

                                        showInfo(msg);
                                    }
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
        // Cancels the running detail chain, including one still waiting for a login result.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public FloorPlanBean getFloorPlanBean() {
        return mFloorPlanBean;
    }

    /**
     * Returns this so the call can be chained; passing null stops the notifications.
     */
    public FloorPlanDetailPresenter setListener(OnFloorPlanDetailListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Receives every detail result or error, whether or not a view is attached at the time.
     */
    public interface OnFloorPlanDetailListener {
        void onGetFloorPlanDetailSucc(FloorPlanBean floorPlanBean);

        void onGetFloorPlanDetailFail(Throwable throwable);
    }

}
