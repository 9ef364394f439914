/*
 * Drives a paged inbox message list backed by the shared cache in
 * InboxMsgDataManager.sInboxMsgDataModel, and tells the view which state to show: loading, list,
 * empty or failure. checkRefresh, reLoadFirstPage and loadNextPage all lead to
 * getInboxMsgList8Page. That method gets the logged-in user from the view, then requests the page
 * using the current Type and Sort values. One Subscription field blocks overlapping requests, and
 * detachView cancels it. Each loaded message gets its edition-mode check flag from the select-all
 * mode. The id-string helpers later read those flags back from the cache.
 */
package com.welbelia.fun.inboxMsg.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.R;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataModel;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class InboxMsgMultiListPresenter extends BasePresenter<InboxMsgMultiListView> {
    /**
     * The current page load. When it is non-null and still subscribed, checkRefresh and
     * getInboxMsgList8Page treat the presenter as busy and return without requesting.
     */
    private Subscription mSubscription;
    //設定類型
    private int Type = 0;
    //設定排序
    private int Sort = 0;
    /**
     * Only stored and returned here. Nothing in this class reads it to change loading or
     * selection.
     */
    private boolean mInEditionMode;
    /**
     * Applied to each message as its page arrives. Changing it affects later pages, not messages
     * already in the cache.
     */
    private boolean mSelectedAllMode;
    //构造
    public InboxMsgMultiListPresenter() {
        // Defaults to not select-all, so newly loaded messages start unchecked.
        this(false);
    }
    //构造，已废弃
    @Deprecated
    public InboxMsgMultiListPresenter(String tmpTag) {
        // tmpTag is ignored; this behaves the same as the no-argument constructor.
        this();
    }
    //构造，可指定是否是全选模式
    public InboxMsgMultiListPresenter(boolean selectedAllMode) {
        this.mSelectedAllMode = selectedAllMode;
    }
    //是否是全选模式
    public boolean isSelectedAllMode() {
        return mSelectedAllMode;
    }
    //设置是否是全选模式，之后加载的数据会按此设置选中状态
    public void setSelectedAllMode(boolean selectedAllMode) {
        this.mSelectedAllMode = selectedAllMode;
    }
    //刷新，若正在加载中，或者已有数据，则不用重新加载
    public void checkRefresh() {
        // Does nothing while a load is still running, so repeated refresh calls do not stack
        // requests.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            return;
        // Loads only when the cache is empty. For example, returning to the screen with two pages
        // cached keeps them and makes no request.
        if (InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }
    // 清除缓存后重新加载第一页
    public void reLoadFirstPage() {
        InboxMsgDataManager.sInboxMsgDataModel.destroyBuzObjMultiCache();
        // A request still running would fill the cache just replaced, so it is dropped instead of this load.
        if (mSubscription != null) mSubscription.unsubscribe();
        // Shows the list, now backed by the emptied cache, before the first-page request starts.
        getView().showInboxMsgListUi();
        //从头开始加载数据
        loadFirstPage();
    }
    // 过滤查询
    public void setType(int type){
        // Read when the request argument is built inside flatMap, so it only affects the next
        // request. Pages already cached keep the old value until the cache is cleared, as
        // reLoadFirstPage does.
        this.Type = type;
    }
    // 过滤查询
    public void setSort(int sort){
        this.Sort = sort;
    }
    // 重新加载第一页的数据
    private void loadFirstPage() {
        // Pages are numbered from 1 here; later page numbers come from the cache's
        // getNextPagination.
        getInboxMsgList8Page(1);
    }
    // 加载下一页的数据
    public void loadNextPage() {
        InboxMsgDataModel.InboxMsgMultiPageBuzObjCache inboxMsgMultiPageBuzObjCache = InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache();
        // When the cache reports the end was reached, no request is made, so scrolling past the
        // last page costs nothing.
        if (inboxMsgMultiPageBuzObjCache.isReachEnd())
            return;
        getInboxMsgList8Page(inboxMsgMultiPageBuzObjCache.getNextPagination());
    }

    /**
     * Returns silently when the view is detached or a request is running. A loadNextPage call
     * during a first-page load is dropped, not queued.
     */
    public void getInboxMsgList8Page(final int page) {
        if (!isViewAttached())
            return;
        // 正在请求服务器，则不能再请求，所以return
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            return;
        // Evaluated before the request starts, so it reflects whether any page was cached at that
        // moment.
        final boolean isAtFirstPage = InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache().isEmpty();
        // 第一页大家都能看到进度条
        getView().showLoadingInboxMsgListUi(isAtFirstPage, true, false);
        // The request waits for the user from the view's login action. That user and the current
        // Type and Sort values go into the argument for this page.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<InboxMsgBean>>>() {
                    @Override
                    public Observable<List<InboxMsgBean>> call(UserInterface userInterface) {
                        InboxMsgServerInterface.GetInboxMsgMultiListArg getInboxMsgLisArg = new InboxMsgServerInterface.GetInboxMsgMultiListArg(userInterface,Type,Sort);
                        return InboxMsgDataManager.sInboxMsgDataModel.getBuzObjMultiListObservable(page, getInboxMsgLisArg).Observable();
                    }
                })
                .map(new Func1<List<InboxMsgBean>, List<InboxMsgBean>>() {
                    @Override
                    public List<InboxMsgBean> call(List<InboxMsgBean> inboxMsgBeanList) {
                        Iterator<InboxMsgBean> iterator = inboxMsgBeanList.iterator();
                        // 按全选模式设置每条消息的选中状态
                        InboxMsgBean inboxMsgBean;
                        // Overwrites each message's flag with the select-all mode, true or false.
                        // For example, with select-all on, a page of 10 messages arrives with all
                        // 10 checked.
                        while (iterator.hasNext()) {
                            inboxMsgBean = iterator.next();
                            inboxMsgBean.setCheckInEditionMode(mSelectedAllMode);
                        }
                        return inboxMsgBeanList;
                    }
                })
                .subscribe(new Action1<List<InboxMsgBean>>() {
                               @Override
                               public void call(List<InboxMsgBean> inboxMsgBeanList) {
                                   // The view can detach while the request runs, so every callback
                                   // checks again before touching it.
                                   if (!isViewAttached())
                                       return;
                                   // 获取服务器数据成功，更新界面（关闭进度条，并且显示列表）
                                   getView().showLoadingInboxMsgListUi(false, false, false);
                                   //show view
                                   getView().showInboxMsgListUi();
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached())
                                    return;
                                // Common exceptions are shown by the utility; here the view only
                                // has to end loading and show failure.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //通用错误已处理
                                    getView().showLoadingInboxMsgListUi(false, false, false);
                                    //show content view
                                    getView().showFailInboxMsgListUi();
                                    return;
                                }
                                // The cache tells the end-of-data branches whether any message
                                // exists at all, which decides between the empty view and keeping
                                // the list.
                                InboxMsgDataModel.InboxMsgMultiPageBuzObjCache inboxMsgMultiPageBuzObjCache = InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache();
                                // The data model signals no further page this way. The third
                                // loading argument, true, marks the end. A non-empty cache keeps
                                // showing its list.
                                if (throwable instanceof NoSuchElementException) {
                                    //no more data, so show tip view
                                    getView().showLoadingInboxMsgListUi(false, false, true);
                                    if (inboxMsgMultiPageBuzObjCache.isEmpty()) {
                                        //get real data, but empty data
                                        getView().showEmptyInboxMsgListUi();
                                    }
                                    return;
                                }
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    //如果该错误码不需要自己处理，则此方法 dealErrorCodeNeedView 处理了（return true)，而不需要在此处再去处理
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                        getView().showLoadingInboxMsgListUi(false, false, false);
                                        getView().showFailInboxMsgListUi();
                                        return;
                                    }
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    switch (stateCode) {
                                        // 2003 与没有更多数据同样处理
                                        case 2003:
                                            getView().showLoadingInboxMsgListUi(false, false, true);
                                            if (inboxMsgMultiPageBuzObjCache.isEmpty()) {
                                                getView().showEmptyInboxMsgListUi();
                                            }
                                            break;
                                        // Any other server code ends in the failure view plus the
                                        // message text the server returned.
                                        default:
                                            getView().showLoadingInboxMsgListUi(false, false, false);
                                            getView().showFailInboxMsgListUi();
                                            showInfo(stateMsg);
                                    }
                                    return;
                                }
                                // Any other exception gets the generic failed-to-load toast and
                                // its stack trace printed.
                                getView().showLoadingInboxMsgListUi(false, false, false);
                                getView().showFailInboxMsgListUi();
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running load after detaching. The isViewAttached checks in the callbacks cover
        // results that were already being delivered.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<InboxMsgBean> getInboxMsgBeanList() {
        // Read straight from the shared cache, so it holds every page loaded so far in cache
        // order.
        return InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache().getPageBuzObjList();
    }

    public InboxMsgBean getInboxMsgBean8Position(int index) {
        return InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache().getPageBuzObj8Position(index);
    }

    public void selectInboxMsg(int index) {
        InboxMsgBean inboxMsgBean = getInboxMsgBean8Position(index);
        // A null from the cache lookup is treated as nothing to open.
        if (inboxMsgBean == null)
            return;
        //直接跳转界面
        getView().showSelectedInboxMsgUiAction(inboxMsgBean);
    }

    public int getInboxMsgBeanListCount() {
        return InboxMsgDataManager.sInboxMsgDataModel.getInboxMsgMultiPageCache().getPageBuzObjListSize();
    }

    public void clearCache() {
        // Empties the cache only. It neither cancels a running load nor refreshes the view.
        InboxMsgDataManager.sInboxMsgDataModel.destroyBuzObjMultiCache();
    }

    public boolean isInEditionMode() {
        return mInEditionMode;
    }

    public void setInEditionMode(boolean inEditionMode) {
        this.mInEditionMode = inEditionMode;
    }

    /**
     * Joins the ids of checked messages with commas in cache order, then drops the trailing comma.
     * For example, checked ids 7 and 9 give "7,9", and no checked message gives "".
     * InboxMsgOperationPresenter.deleteInboxMsg rejects that empty string.
     */
    public String getSelectedIdListStr() {
        StringBuilder stringBuilder = new StringBuilder();
        List<InboxMsgBean> inboxMsgBeanList = getInboxMsgBeanList();
        Iterator<InboxMsgBean> iterator = inboxMsgBeanList.iterator();
        while (iterator.hasNext()) {
            InboxMsgBean bean = iterator.next();
            if (bean.isCheckInEditionMode()) {
                stringBuilder.append(bean.getInboxMsgId()).append(",");
            }
        }
        String selectedIdList = stringBuilder.toString();
        if (TextUtils.isEmpty(selectedIdList))
            return "";
        return selectedIdList.substring(0, selectedIdList.length() - 1);
    }

    /**
     * The complement of getSelectedIdListStr: it joins the unchecked ids the same way. For
     * example, messages 7, 8 and 9 with only 8 checked give "7,9". If every message is checked, it
     * returns "".
     */
    public String getUnselectedIdListStr() {
        StringBuilder stringBuilder = new StringBuilder();
        List<InboxMsgBean> inboxMsgBeanList = getInboxMsgBeanList();
        Iterator<InboxMsgBean> iterator = inboxMsgBeanList.iterator();
        while (iterator.hasNext()) {
            InboxMsgBean bean = iterator.next();
            if (!bean.isCheckInEditionMode()) {
                stringBuilder.append(bean.getInboxMsgId()).append(",");
            }
        }
        String selectedIdList = stringBuilder.toString();
        if (TextUtils.isEmpty(selectedIdList))
            return "";
        return selectedIdList.substring(0, selectedIdList.length() - 1);
    }

    /*
    @deprecated use {@link #getSelectedIdListStr()} instead
     */
    @Deprecated
    public String getTargetIdListStr() {
        return getSelectedIdListStr();
    }
}
