/*
 * Loads the follow-up remarks of one matter from the server once a user is available, optionally
 * keeping only remarks with images, and exposes the result by position and size for the view's
 * list. The view is put into a loading state, then into a list, empty or failed state. The latest
 * request is held in mSubscription and cancelled in detachView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FollowUpListInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterRemarkListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 事项的跟进留言（GetMalfunctionMatterRemarkList）；可以只留下有图片的留言
 */
public class FulMatterRemarkListPresenter extends BasePresenter<FulMatterRemarkListView> {

    private final String mMatterId;
    /**
     * Read when a response arrives, not when the request starts; changing it alone does not
     * re-filter data already loaded.
     */
    private boolean mIfFilterNoImages;
    /**
     * Replaced only on success; after an error the previous contents stay readable through the
     * accessors.
     */
    private ArrayList<FulMatterRemarkBean> mFulMatterRemarkList = new ArrayList<>();
    private Subscription mSubscription;

    public FulMatterRemarkListPresenter(String matterId) {
        mMatterId = matterId;
    }

    /**
     * @param ifFilterNoImages true：去掉没有图片的留言
     */
    public void setIfFilterNoImages(boolean ifFilterNoImages) {
        mIfFilterNoImages = ifFilterNoImages;
    }

    public void updateFulMatterRemarkList1() {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown before the user is awaited, so the view stays in loading until one of
        // the callbacks below ends it.
        getView().showLoadingFulMatterRemarkListUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FulMatterRemarkBean>>>() {
                    @Override
                    public Observable<ArrayList<FulMatterRemarkBean>> call(UserInterface user) {
                        FulModule module = FulModule.getInstance();
                        return new ModelSource<ArrayList<FulMatterRemarkBean>>(module.getContext(), module.getServerOption(),
                                new FollowUpListInterface.GetMalfunctionMatterRemarkList(user.getUserId(), user.getUserToken(), mMatterId),
                                new Func1<String, ArrayList<FulMatterRemarkBean>>() {
                                    @Override
                                    public ArrayList<FulMatterRemarkBean> call(String resultData) {
                                        // The server data is a JSON array of remarks mapped
                                        // directly onto FulMatterRemarkBean.
                                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<FulMatterRemarkBean>>() {
                                        }.getType());
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<FulMatterRemarkBean>>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ArrayList<FulMatterRemarkBean>>() {
                    @Override
                    public void call(ArrayList<FulMatterRemarkBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null list is treated as empty. With filtering on, a remark is kept
                        // only when its image list is not empty, and isEmpty is called on that
                        // list, so it must not be null. Example: 3 remarks, one with images, gives
                        // 1 entry when filtering and 3 otherwise.
                        mFulMatterRemarkList = new ArrayList<>();
                        if (list != null) {
                            for (FulMatterRemarkBean bean : list) {
                                if (!mIfFilterNoImages || !bean.getMalfunctionImageRemarkImage().isEmpty()) {
                                    mFulMatterRemarkList.add(bean);
                                }
                            }
                        }
                        if (mFulMatterRemarkList.isEmpty()) {
                            getView().showEmptyFulMatterRemarkListUi();
                        } else {
                            getView().showFulMatterRemarkListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Order matters: the common handler runs first and, if it took the error,
                        // the list still switches to its failed state; only after that is
                        // NoSuchElementException read as having no remarks.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailFulMatterRemarkListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFulMatterRemarkListUi();
                            return;
                        }
                        // Other errors show the failed state plus a message: the server's state
                        // text for ErrorCodeException, otherwise a generic failure string with the
                        // stack trace printed.
                        getView().showFailFulMatterRemarkListUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Position must be from 0 to getFulMatterRemarkListSize() - 1; there is no bounds check.
     */
    public FulMatterRemarkBean getFulMatterRemarkBean8Position(int position) {
        return mFulMatterRemarkList.get(position);
    }

    public int getFulMatterRemarkListSize() {
        return mFulMatterRemarkList.size();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending request so no callback reaches the view after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
