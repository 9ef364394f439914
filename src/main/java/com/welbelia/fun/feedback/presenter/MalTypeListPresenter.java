/*
 * Loads the feedback types for the first editor view and hands them out by position.
 * updateMalTypeList reads the user from the view, cancels any earlier request and subscribes to
 * the type list from the type data manager; each returned type goes to the listener and then has
 * its position redrawn. Lookups by type and class position return null or an empty list when out
 * of range, and selectMalClass forwards a valid choice to the listener. detachView cancels the
 * pending request.
 */
package com.welbelia.fun.feedback.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.MalTypeServerInterface;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 意见反馈的类型与分类（最多三种类型，各选一个分类），选中时通知 OnMalTypeListener
 */
public class MalTypeListPresenter extends BasePresenter<MalfunctionEditor1View> {
    private List<MalTypeBean> mMalTypeBeanList;
    private Subscription mSubscription;
    private OnMalTypeListener mOnMalTypeListener;

    public void updateMalTypeList() {
        if (!isViewAttached()) {
            return;
        }
        UserInterface user;
        try {
            // getUser_2 throws when nobody is logged in; the view is told and no request is sent.
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }
        // The loading state is shown only while no list has arrived yet; a refresh after a
        // successful load skips it.
        if (mMalTypeBeanList == null) {
            getView().showLoadingMalTypeListUi();
        }
        // Cancels a request still in flight, so an older reply cannot overwrite a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = MalfunctionMainManager.sMalTypeDataManager
                .getBuzObjListObservable(new MalTypeServerInterface.GetMalTypeListArg(user))
                .Observable()
                .subscribe(new Action1<List<MalTypeBean>>() {
                    @Override
                    public void call(List<MalTypeBean> malTypeBeans) {
                        // A reply can arrive after the view is gone; it is then dropped without
                        // being stored.
                        if (!isViewAttached()) {
                            return;
                        }
                        mMalTypeBeanList = malTypeBeans;
                        // The listener runs before the view for each position, so it can record
                        // the type before showMalTypeListUi redraws that slot. Example: a reply of
                        // three types gives calls for i = 0, 1 and 2.
                        for (int i = 0; i < mMalTypeBeanList.size(); i++) {
                            if (mOnMalTypeListener != null) {
                                mOnMalTypeListener.onGetMalTypeSucc(i, mMalTypeBeanList.get(i));
                            }
                            getView().showMalTypeListUi(i);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When dealCommonException returns true, only the failed state is shown
                        // here. Otherwise a NoSuchElementException counts as having no types and
                        // shows the empty state, and any other error shows the failed state plus a
                        // toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMalTypeListUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMalTypeListUi();
                        } else {
                            getView().showFailMalTypeListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @return 该位置没有类型时为 null
     */
    public MalTypeBean getMalTypeBean8Position(int typePosition) {
        // Also covers an unloaded list: before the first reply, every position returns null.
        if (mMalTypeBeanList == null || typePosition < 0 || typePosition >= mMalTypeBeanList.size()) {
            return null;
        }
        return mMalTypeBeanList.get(typePosition);
    }

    private ArrayList<MalTypeBean.MalClassBean> getMalClassList8Position(int typePosition) {
        MalTypeBean malTypeBean = getMalTypeBean8Position(typePosition);
        // Never null: a missing type yields a new empty list that belongs to no type, so edits to
        // it are lost.
        return malTypeBean == null ? new ArrayList<MalTypeBean.MalClassBean>() : malTypeBean.getMalfunctionClassList();
    }

    public int getMalClassListSize8Position(int typePosition) {
        return getMalClassList8Position(typePosition).size();
    }

    /**
     * @return 没有时为 null
     */
    public MalTypeBean.MalClassBean getMalClassBean(int typePosition, int classPosition) {
        ArrayList<MalTypeBean.MalClassBean> list = getMalClassList8Position(typePosition);
        // Example: for a type with 4 classes, positions -1 and 4 give null and positions 0 to 3
        // give the class.
        return classPosition >= 0 && classPosition < list.size() ? list.get(classPosition) : null;
    }

    public void selectMalClass(int typePosition, int classPosition) {
        MalTypeBean.MalClassBean malClassBean = getMalClassBean(typePosition, classPosition);
        // Out-of-range positions and a detached view are ignored, with no callback and no redraw.
        if (malClassBean == null || !isViewAttached()) {
            return;
        }
        if (mOnMalTypeListener != null) {
            mOnMalTypeListener.onMalTypeSelected(typePosition, malClassBean);
        }
        // Only the chosen type's slot is redrawn.
        getView().showMalTypeListUi(typePosition);
    }

    /**
     * Returns this for chaining; passing null turns the callbacks off, since every call site
     * checks for null.
     */
    public MalTypeListPresenter setOnMalTypeListener(OnMalTypeListener onMalTypeListener) {
        mOnMalTypeListener = onMalTypeListener;
        return this;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the request still pending; the isViewAttached checks inside the callbacks guard
        // against a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface OnMalTypeListener {
        /**
         * Called once per loaded type, in position order, on every successful load.
         */
        void onGetMalTypeSucc(int typePosition, MalTypeBean malTypeBean);

        /**
         * Receives the chosen class object, not its index within the type.
         */
        void onMalTypeSelected(int typePosition, MalTypeBean.MalClassBean malClassBean);
    }
}
