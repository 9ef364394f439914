/*
 * Loads the matters for one malfunction id and class id from the server once a user is available,
 * and keeps them in mRecordList for the view to read by position and count. Each load goes through
 * showRecordList, which puts the unsubmitted local matter from FulDataManager.sCache first when
 * submitting is allowed, then the server matters. addNewRecord and selectMatter8position send the
 * user to editing for the local matter and to details for server ones. Deleting the local matter
 * clears the cache and reloads. detachView cancels the subscription of the latest load.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FollowUpListInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 执修单的事项列表（GetMalfunctionMatterDetails）；可以提交时，未提交的本地事项（FulDataManager.sCache）排在最前
 */
public class FulMatterListPresenter extends BasePresenter<FulMatterListView> {

    /**
     * 已有未提交的本地事项时：编辑、删除或取消
     */
    public interface RecordOperationSelectListener {
        void selectEdit();

        void selectDelete();

        void selectCancel();
    }

    private final String mMalfunctionId;
    private final String mMalfunctionClassId;
    /**
     * When true, showRecordList leaves the local matter out; set it before updateMatterListUI for
     * it to affect that load.
     */
    private boolean mIsFulUnAbleCommitMatter;
    /**
     * Rebuilt as a new list on every showRecordList, so positions given to the view refer to the
     * latest load; index 0 is the local matter whenever one was added.
     */
    private ArrayList<FulMatter> mRecordList = new ArrayList<>();
    /**
     * Holds only the most recent load, which is the one detachView cancels.
     */
    private Subscription mSubscription;

    public FulMatterListPresenter(String malfunctionId, String malfunctionClassId) {
        mMalfunctionId = malfunctionId;
        mMalfunctionClassId = malfunctionClassId;
    }

    /**
     * @param unAbleCommit true：不能提交事项（不显示本地事项）
     */
    public FulMatterListPresenter setFulUnAbleCommitMatter(boolean unAbleCommit) {
        // Returns this so it can be chained after the constructor.
        mIsFulUnAbleCommitMatter = unAbleCommit;
        return this;
    }

    public void updateMatterListUI() {
        if (!isViewAttached()) {
            return;
        }
        // The request runs only after showUserLoginUiAction emits a user, whose id and token go
        // into GetMatterList together with both ids held here.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FulMatter>>>() {
                    @Override
                    public Observable<ArrayList<FulMatter>> call(UserInterface user) {
                        FulModule module = FulModule.getInstance();
                        // Turns the current language mode into the numeric language value the
                        // request carries.
                        long language = SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1);
                        return new ModelSource<ArrayList<FulMatter>>(module.getContext(), module.getServerOption(),
                                new FollowUpListInterface.GetMatterList(user.getUserId(), user.getUserToken(), language,
                                        mMalfunctionId, mMalfunctionClassId),
                                new Func1<String, ArrayList<FulMatter>>() {
                                    @Override
                                    public ArrayList<FulMatter> call(String resultData) {
                                        // The server data is a JSON array parsed into ParseObj
                                        // entries, then converted by newServerInstanceList.
                                        ArrayList<FulMatter.ParseObj> parseObjs = new Gson().fromJson(resultData,
                                                new TypeToken<ArrayList<FulMatter.ParseObj>>() {
                                                }.getType());
                                        return FulMatter.newServerInstanceList(parseObjs);
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<FulMatter>>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ArrayList<FulMatter>>() {
                    @Override
                    public void call(ArrayList<FulMatter> list) {
                        // The response may arrive after the view is gone, so each callback checks
                        // attachment before touching it.
                        if (!isViewAttached()) {
                            return;
                        }
                        showRecordList(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // NoSuchElementException is treated as no data: the list is shown without
                        // any message.
                        if (throwable instanceof NoSuchElementException) {
                            showRecordList(new ArrayList<FulMatter>());
                            return;
                        }
                        // Every other error also resets the list to empty first, keeping the local
                        // matter if allowed. Then either the common handler takes the error or a
                        // message is shown: the server's state text for ErrorCodeException,
                        // otherwise a generic failure string.
                        showRecordList(new ArrayList<FulMatter>());
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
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
     * A null server list counts as empty; if neither local nor server matters remain, the empty UI
     * is shown instead of a list update. Example: submitting allowed, one local matter, server
     * returns 2, giving 3 entries with the local one at index 0.
     */
    private void showRecordList(ArrayList<FulMatter> serverList) {
        mRecordList = new ArrayList<>();
        FulMatter localMatter = FulDataManager.sCache.getLocalFulMatter();
        if (!mIsFulUnAbleCommitMatter && localMatter != null) {
            mRecordList.add(localMatter);
        }
        if (serverList != null) {
            mRecordList.addAll(serverList);
        }
        if (mRecordList.isEmpty()) {
            getView().showEmptyUI();
        } else {
            getView().updateMatterList();
        }
    }

    /**
     * 新增事项；已有未提交的本地事项时先选编辑、删除或取消
     */
    public void addNewRecord() {
        if (!isViewAttached()) {
            return;
        }
        // With no local matter the view opens a new record under ID_LOCAL_RECORD; otherwise the
        // user must first edit, delete or cancel the existing one.
        final FulMatter localMatter = FulDataManager.sCache.getLocalFulMatter();
        if (localMatter == null) {
            getView().showAddNewRecordUi(FulMatter.ID_LOCAL_RECORD);
            return;
        }
        getView().showRecordOperationSelectUi(
                getResourceString(R.string.ful_There_have_not_been_submitted),
                getResourceString(R.string.ful_Edit),
                getResourceString(R.string.ful_Delete),
                getResourceString(R.string.ful_Cancel),
                new RecordOperationSelectListener() {
                    @Override
                    public void selectEdit() {
                        if (isViewAttached()) {
                            getView().showMatterEditUi(localMatter);
                        }
                    }

                    @Override
                    public void selectDelete() {
                        // Deleting drops the cached matter and reloads, so the list loses its
                        // first entry; updateMatterListUI itself returns if the view is detached.
                        FulDataManager.sCache.clearLocalFulMatter();
                        updateMatterListUI();
                    }

                    @Override
                    public void selectCancel() {
                    }
                });
    }

    /**
     * No bounds check here: position must be from 0 to getRecordListCount() - 1, or get throws
     * IndexOutOfBoundsException.
     */
    public FulMatter getRecord8Position(int position) {
        return mRecordList.get(position);
    }

    public int getRecordListCount() {
        return mRecordList.size();
    }

    /**
     * 未提交的事项继续编辑，已提交的显示详情
     */
    public void selectMatter8position(int position) {
        // Out-of-range positions are ignored here, unlike in getRecord8Position.
        if (!isViewAttached() || position < 0 || position >= mRecordList.size()) {
            return;
        }
        FulMatter record = mRecordList.get(position);
        // The local matter is recognised by its id equal to ID_LOCAL_RECORD, not by its position.
        if (FulMatter.ID_LOCAL_RECORD.equals(record.getMatterId())) {
            getView().showMatterEditUi(record);
        } else {
            getView().show2RecordDetailUi(record);
        }
    }

    /**
     * @return 最后更新时间，如 "2024/05/01 10:30"；没有时为 ""
     */
    public String getDatetimeStr(FulMatter record) {
        DateTime time = record.getLastUpdateTime();
        return time == null ? "" : time.toString("yyyy/MM/dd HH:mm");
    }

    /**
     * @return 项数，如 "3"
     */
    public String getMatterListCountStr(FulMatter record) {
        return String.valueOf(record.getItemListCount());
    }

    /**
     * @return 处理中的项数；没有时为 ""
     */
    public String getDealMatterListCountStr(FulMatter record) {
        // The count is an Integer that may be null, so null gives an empty string rather than
        // "null" or "0".
        Integer amount = record.getMatterPrecessingAmount();
        return amount == null ? "" : String.valueOf(amount);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops the pending request from calling back after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
