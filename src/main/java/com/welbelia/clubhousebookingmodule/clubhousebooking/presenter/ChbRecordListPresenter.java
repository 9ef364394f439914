/*
 * Drives a paged list of club house booking records. Page loads go through ChbDataManager, whose
 * shared static cache holds the pages and the last and next page indexes, and each result reaches
 * the view as a first load, an in-place page refresh or an appended page. Only one page load runs
 * at a time, because both loadNext overloads return while mSubscription is still live; reLoad and
 * detachView clear the cache and cancel that subscription. Cancelling takes two steps:
 * cancelRecord8position stores the chosen record and position and opens a confirmation dialog, and
 * confirming runs doCancelBooking, which reloads the whole list on success. The remaining public
 * methods turn a record's status, charge method, times and amount into display texts and button
 * visibility, most of them through chooseObj8state.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.CancelBookingResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbRecordListView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.helper.Helper_BigDecimal;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class ChbRecordListPresenter extends BasePresenter<ChbRecordListView>
{
    public static final String DATE_FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
    /**
     * Status codes compared with RecordListItem.getStatus() in chooseObj8state and
     * chooseObj8state1; status 1 is also the only status for which the cancel, payment area and
     * online pay buttons can show.
     */
    public static final int INT_1_STATUS_BOOKING_SUCCESS   = 1;
    public static final int INT_2_STATUS_PAYMENT_SUCCESS   = 2;
    // 缴费已过期（未支付已过期）
    public static final int INT_3_STATUS_OVERDUE_PAYMENT   = 3;
    // 用户取消
    public static final int INT_4_STATUS_CANCELED          = 4;
    // 系统作废
    public static final int INT_5_STATUS_ABOLISH           = 5;
    // 作废且免支付缴费
    public static final int INT_STATUS_ABOLISH_NotNeedPayOffline = 2;
    // 已支付且已退款
    public static final int INT_9_STATUS_REFUND            = 9;
    /**
     * User read by each loadNext(page, reload) call that gets past its in-flight guard;
     * doCancelBooking sends the cancel request as this user, so it holds the user from the most
     * recent page load.
     */
    private UserInterface mUser;
    /**
     * Position chosen in cancelRecord8position, so it must be set before a dialog can confirm.
     */
    private int mPosition;
    /**
     * Record chosen in cancelRecord8position; doCancelBooking cancels this record.
     */
    private RecordListItem mCancelRecordItem;
    /**
     * Subscription of the current page load; while it is not unsubscribed, both loadNext overloads
     * return without loading, so a new page request is dropped rather than queued.
     */
    private Subscription mSubscription;

    /**
     * Refreshes by clearing the cache and loading from page 1 again, exactly as reLoad does.
     */
    public void updateUI()
    {
        reLoad();
    }

    public void loadNext()
    {
        // 加载未结束，不继续下一页面数据加载。
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            // A page is still loading, so further next-page requests are ignored until it finishes
            // or is unsubscribed.
            return;
        }
        // 尝试获取记录列表下一页页码编号
        long nextPageIndex = ChbDataManager.getResOrderDataCache().getRecordListNextPageIndex();

        ChbDataManager.ResOrderDataCache resDataCache = ChbDataManager.getResOrderDataCache();
        long lastPageIndex = resDataCache.getRecordListLastPageIndex();
        // Loads only when the cache's next index is past the last loaded index: last 2 and next 3
        // loads page 3, while next 2 means there is nothing new to fetch and returns.
        if (nextPageIndex <= lastPageIndex)
        {
            return;
        }
        loadNext(nextPageIndex, false);
    }

    /**
     * 加载指定页的记录
     */
    public void loadNext(final long page, final boolean reload)
    {
        // 加载未结束，不继续下一页面数据加载。
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            // Same guard as loadNext(): an explicit page request, including one from
            // updateListData8RtOrderId, is skipped while another load is in flight.
            return;
        }
        // The user is read fresh for every load and kept in mUser; without a user the view is told
        // the identity is invalid and no request is made.
        mUser = ClubHouseMvpModule.getInstance().getUser();

        if (mUser == null)
        {
            getView().showIdentityInvalidationUi("");
            return;
        }

        // Stored so the guards above, reLoad and detachView can see and cancel this load.
        mSubscription = ChbDataManager.getBookStatusListObservable(mUser, page, reload)
            .subscribe(
                new Action1<ArrayList<RecordListItem>>()
                {
                    @Override
                    public void call(ArrayList<RecordListItem> recordListItems)
                    {
                        // Results that arrive with no attached view are dropped instead of
                        // touching it.
                        if (!isViewAttached())
                        {
                            return;
                        }

                        // Three cases by the cache's last page index: 1 shows the items as the
                        // first page; a value above page means an earlier page was fetched again,
                        // so only that page is refreshed in place; otherwise the items are
                        // appended.
                        int lastPageIndex = ChbDataManager.getResOrderDataCache().getRecordListLastPageIndex();
                        if (lastPageIndex == 1)
                        {
                            getView().updateRv4LoadFirst(recordListItems);
                        }
                        else if (lastPageIndex > page)
                        {
                            getView().updateList(page);
                        }
                        else
                        {
                            getView().updateRv4More(page, recordListItems);
                            // A page shorter than 10 items marks the end of the list: page 3
                            // returning 7 items is appended and then the end is shown, while 10
                            // items leaves further loading open.
                            if (recordListItems.size() < 10)
                            {
                                getView().updateRv4ReachEnd();
                            }
                        }
                    }
                },
                new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        if (!isViewAttached())
                        {
                            return;
                        }
                        int lastPageIndex = ChbDataManager.getResOrderDataCache().getRecordListLastPageIndex();

                        if (throwable instanceof NoSuchElementException && lastPageIndex == 0)
                        {
                            // 显示暂无记录。
                            getView().showNonRecordUi();

                        }
                        else if (throwable instanceof NoSuchElementException)
                        {
                            getView().updateRv4ReachEnd();
                        }

                        // An empty result means no more data: with no page loaded yet (last index
                        // 0) the empty-record screen shows, otherwise the list is marked as ended,
                        // and handling stops here.
                        if (throwable instanceof NoSuchElementException)
                        {
                            if (lastPageIndex == 0)
                            {
                                // 显示暂无记录。
                                getView().showNonRecordUi();

                            }
                            else
                            {
                                getView().updateRv4ReachEnd();
                            }
                            return;
                        }

                        // When the shared utility reports the error as handled, nothing more is
                        // done.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
                            return;
                        }

                        if (throwable instanceof ErrorCodeException)
                        {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority-related codes go to the view helper first; when it handles
                            // them, the code switch below is skipped.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus))
                            {
                                return;
                            }
                            int errorCode = requestStatus.getStateCode();
                            String errorMessage = requestStatus.getStateMsg();

                            switch (errorCode)
                            {
                                // 会所已暂停使用，所有未结束预约都将作废
                                case 2003:
                                    // Code 2003 is treated like an empty result: the empty-record
                                    // screen if nothing was loaded, otherwise end of list, and no
                                    // error toast.
                                    if (lastPageIndex == 0)
                                    {
                                        // 显示暂无记录。
                                        getView().showNonRecordUi();

                                    }
                                    else
                                    {
                                        getView().updateRv4ReachEnd();
                                    }
                                    break;
                                default:
                                    // Any other error code gets a generic failure toast and a
                                    // stack trace.
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    throwable.printStackTrace();
                                    break;
                            }
                        }
                        else
                        {
                            // Errors without a code are only logged; the view gets no message.
                            throwable.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 重新加载所有记录。
     */
    public void reLoad()
    {
        // The cache is destroyed first so page 1 is fetched anew, and a live load is unsubscribed
        // because loadNext would otherwise return early and drop this reload.
        ChbDataManager.destroyResDataCache();
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
        loadNext(1, true);
    }

    /**
     * Detaching also destroys the shared record cache and cancels the pending page load, so the
     * next load starts from an empty cache.
     */
    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // 摧毁缓存
        ChbDataManager.destroyResDataCache();
        // 摧毁订阅
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 根据预约单编号的变动更新其对应的分页数据
     */
    public void updateListData8RtOrderId(String rtOrderId)
    {

        // Finds which cached page holds the order id and reloads only that page with reload set;
        // in loadNext's result handler a page below the last loaded index is refreshed in place
        // through updateList. An id the cache does not know gives null and is only logged.
        Long targetRtPageIndex = ChbDataManager
            .getResOrderDataCache()
            .getPageByRtOrderId(rtOrderId);

        if (targetRtPageIndex != null)
        {
            loadNext(targetRtPageIndex, true);
        }
        else
        {
            L.e(this, "参数错误，rtOrderId = " + rtOrderId + " 不存在，无法进行更新");
        }
    }

    /**
     * Nothing is cancelled here: position and record are saved for doCancelBooking, which runs
     * only when the user confirms one of the three dialogs below. mPosition is set even when no
     * record exists at that position, and then no dialog opens.
     */
    public void cancelRecord8position(int position, String alertMessage)
    {
        mPosition = position;
        // 取相对应的预约记录补充界面
        RecordListItem recordListItem = getRecordListItem8Position(position);
        if (recordListItem == null)
        {
            return;
        }
        mCancelRecordItem = recordListItem;
        // Confirm callback shared by the two dialogs shown through the view.
        CancelDialogListener onConfirmCancelListener = new CancelDialogListener()
        {
            @Override
            public void onConfirmCancel()
            {
                doCancelBooking();
            }
        };
        // 指定屋苑显示记录自带的取消提醒文字。
        if("B9B3DE2907FFBFEF".equals(ClubHouseMvpModule.getInstance().getEstate().getAppEstateId()))
        {
            String cancelingMessage = recordListItem.getCancelingMessage();
            String positiveText = getView().getResourceString(R.string.util_text_confirm);
            String negativeText = getView().getResourceString(R.string.util_text_cancel);
            getView().showCancelDialogUi(cancelingMessage, positiveText, negativeText,
                onConfirmCancelListener);
        }
        // 启用服务费时显示传入的提醒文字。
        else if(ClubHouseMvpModule.getInstance().isEnableSeviceCharge())
        {
            // With service charges enabled the presenter builds a platform AlertDialog itself from
            // the view's context; Yes calls doCancelBooking directly and No just closes it.
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getView().getContext());
            alertDialog.setTitle(getView().getResourceString(R.string.chb_booking_record_cancel_tip));
            alertDialog.setMessage(alertMessage);
            alertDialog.setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    doCancelBooking();
                }
            });
            alertDialog.setNegativeButton(R.string.util_text_no, null);
            alertDialog.create().show();
        }
        else
        {
            // Default case: a generic cancel tip with Yes and No labels.
            String cancelingMessage = getView().getResourceString(R.string.chb_booking_record_cancel_tip);
            String positiveText = getView().getResourceString(R.string.util_text_yes);
            String negativeText = getView().getResourceString(R.string.util_text_no);
            getView().showCancelDialogUi(cancelingMessage, positiveText, negativeText,
                onConfirmCancelListener);
        }
    }

    /**
     * Cancels mCancelRecordItem as mUser. The loading dialog stays up until a result or
     * error arrives while the view is attached.
     */
    private void doCancelBooking()
    {
        // The record chosen when the dialog opened, whatever the cache holds now.
        final RecordListItem recordItem = mCancelRecordItem;
        // 执行取消操作
        showLoadingDialog();
        // This request is kept apart from mSubscription, so a page load in flight does not block
        // it and reLoad does not cancel it.
        ChbDataManager.cancelBookingObservable(mUser, recordItem)
            .subscribe(
                new Action1<CancelBookingResultBean>()
                {
                    @Override
                    public void call(CancelBookingResultBean cancelBookingResultBean)
                    {
                        if (!isViewAttached())
                        {
                            return;
                        }

                        dismissLoadingDialog();

                        // Result type 1 is success: toast, success UI, then a full reLoad from
                        // page 1 so the record's new status shows; type 2 shows the server's own
                        // message; any other type shows the generic failure text.
                        switch (cancelBookingResultBean.getResultType())
                        {
                            case 1:
                                getView().showInfo(getView().getResourceString(R.string.chb_cancel_success));
                                getView().showCancelSuccUi();
                                // 更新列表
                                ChbDataManager.getPageIndex4Position(mPosition);
                                reLoad();
                                break;
                            case 2:
                                showInfo(cancelBookingResultBean.getResultMessage());
                                break;
                            default:
                                getView().showInfo(getView().getResourceString(R.string.chb_cancel_fail));
                        }
                    }
                },
                new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        if (!isViewAttached())
                        {
                            return;
                        }

                        dismissLoadingDialog();

                        // An empty result ends silently once the loading dialog is gone.
                        if (throwable instanceof NoSuchElementException)
                        {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
                            return;
                        }

                        if (throwable instanceof ErrorCodeException)
                        {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus))
                            {
                                return;
                            }
                            int errorCode = requestStatus.getStateCode();
                            String errorMessage = requestStatus.getStateMsg();
                            // Code 2001 gets the failure toast without logging, and 2003 ends with
                            // no message at all.
                            switch (errorCode)
                            {
                                case 2001:
                                    // 预约不存在
                                    getView().showInfo(getView().getResourceString(R.string.chb_cancel_fail));
                                    break;
                                case 2003:
                                    // 会所已暂停使用，所有未结束预约都将作废
                                    break;
                                default:
                                    // Other codes show a generic failure toast and are logged.
                                    getView().showInfo(getView().getResourceString(R.string.chb_cancel_fail));
                                    throwable.printStackTrace();
                                    break;
                            }
                        }
                        else
                        {
                            // Errors without a code also show the failure toast and are logged.
                            getView().showInfo(getView().getResourceString(R.string.chb_cancel_fail));
                            throwable.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 委托获取记录项实体，读取失败时返回 null。
     *
     * @param position 条目位置
     * @return 记录项实体
     */
    public RecordListItem getRecordListItem8Position(int position)
    {
        // Any exception thrown by the cache lookup becomes null, and each position-based getter
        // below returns null when it gets null.
        try
        {
            return ChbDataManager.getResOrderDataCache().getRecordByPosition(position);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 获取缴费方式显示文本
     */
    public String getChargeMethodStr(RecordListItem recordListItem)
    {
        // Fills the payment-method resource pattern with the record's raw charge method value.
        return String.format(getResourceString(R.string.chb_payment_method), recordListItem.getChargeMethod());
    }

    /**
     * 根据状态返回对应的变量，未知状态返回系统作废对应的变量
     *
     * @param statusBookingSuccObj 状态为预约成功时对应的变量
     * @param statusPaymentSuccObj 状态为已缴费时对应的变量
     * @param statusOverdueObj 状态为缴费已过期对应的变量
     * @param statusCancelObj 状态为用户取消时对应的变量
     * @param statusAbolishObj 状态为系统作废时对应的变量
     * @param statusRefundObj 状态为已退款时对应的变量
     * @return 根据状态返回的变量
     */
    public <T> T chooseObj8state(RecordListItem recordListItem, T statusBookingSuccObj, T statusPaymentSuccObj, T statusOverdueObj, T statusCancelObj, T statusAbolishObj, T statusRefundObj)
    {
        // Passes statusAbolishObj as the fallback too, so an unknown status shows like a
        // system-abolished one.
        return chooseObj8state(recordListItem, statusBookingSuccObj, statusPaymentSuccObj, statusOverdueObj, statusCancelObj, statusAbolishObj, statusRefundObj, statusAbolishObj);
    }
    /**
     * 根据状态返回对应的变量
     *
     * @param statusBookingSuccObj 状态为预约成功时对应的变量
     * @param statusPaymentSuccObj 状态为已缴费时对应的变量
     * @param statusOverdueObj 状态为缴费已过期对应的变量
     * @param statusCancelObj 状态为用户取消时对应的变量
     * @param statusAbolishObj 状态为系统作废时对应的变量
     * @param statusRefundObj 状态为已退款时对应的变量
     * @param defaultObj 状态默认时对应的变量
     * @return 根据状态返回的变量
     */
    public <T> T chooseObj8state(RecordListItem recordListItem, T statusBookingSuccObj, T statusPaymentSuccObj, T statusOverdueObj, T statusCancelObj, T statusAbolishObj, T statusRefundObj, T defaultObj)
    {
        // 是否需要缴费
        boolean needPayOffline = ClubHouseMvpModule.getInstance().isNeedPayOffline();
        // When offline payment applies, statuses 1 to 5 each pick their own argument, status 6
        // picks statusRefundObj and anything else defaultObj. Otherwise only status 1 stands apart
        // and every other status gets statusAbolishObj; for example offline payment off and status
        // 2 returns statusAbolishObj.
        if(needPayOffline)
        {
            switch (recordListItem.getStatus())
            {
                case INT_1_STATUS_BOOKING_SUCCESS:
                    return statusBookingSuccObj;
                case INT_2_STATUS_PAYMENT_SUCCESS:
                    return statusPaymentSuccObj;
                case INT_3_STATUS_OVERDUE_PAYMENT:
                    return statusOverdueObj;
                case INT_4_STATUS_CANCELED:
                    return statusCancelObj;
                case INT_5_STATUS_ABOLISH:
                    return statusAbolishObj;
                case 6:
                    return statusRefundObj;
                default:
                    return defaultObj;
            }
        }
        else
        {
            switch (recordListItem.getStatus())
            {
                case INT_1_STATUS_BOOKING_SUCCESS:
                    return statusBookingSuccObj;
                default:
                    return statusAbolishObj;
            }
        }

    }
    /**
     * 根据状态返回对应的变量
     *
     * @param statusBookingSuccObj 状态为预约成功时对应的变量
     * @param statusPaymentSuccObj 状态为已缴费时对应的变量
     * @param statusOverdueObj 状态为缴费已过期对应的变量
     * @param statusCancelObj 状态为用户取消时对应的变量
     * @param statusAbolishObj 状态为系统作废时对应的变量
     * @param statusRefundObj 状态为已退款时对应的变量
     * @param unusedObj 未使用
     * @param defaultObj 状态默认时对应的变量
     * @return 根据状态返回的变量
     */
    public <T> T chooseObj8state1(RecordListItem recordListItem, T statusBookingSuccObj, T statusPaymentSuccObj, T statusOverdueObj, T statusCancelObj, T statusAbolishObj, T statusRefundObj, T unusedObj, T defaultObj)
    {
        // 是否需要缴费
        boolean needPayOffline = ClubHouseMvpModule.getInstance().isNeedPayOffline();
        // Same mapping as chooseObj8state, case for case, in both payment modes.
        if(needPayOffline)
        {
            switch (recordListItem.getStatus())
            {
                case INT_1_STATUS_BOOKING_SUCCESS:
                    return statusBookingSuccObj;
                case INT_2_STATUS_PAYMENT_SUCCESS:
                    return statusPaymentSuccObj;
                case INT_3_STATUS_OVERDUE_PAYMENT:
                    return statusOverdueObj;
                case INT_4_STATUS_CANCELED:
                    return statusCancelObj;
                case INT_5_STATUS_ABOLISH:
                    return statusAbolishObj;
                case 6:
                    return statusRefundObj;
                default:
                    return defaultObj;
            }
        }
        else
        {
            switch (recordListItem.getStatus())
            {
                case INT_1_STATUS_BOOKING_SUCCESS:
                    return statusBookingSuccObj;
                default:
                    return statusAbolishObj;
            }
        }

    }
    /**
     * 获取状态文本
     */
    public String getStatuStr(RecordListItem recordListItem)
    {
        // 是否需要在线支付
        boolean needPayOnline = ClubHouseMvpModule.getInstance().isOpenPayment() && recordListItem.isOnlinePay();

        // 费用是否为 0
        String chargeAmountStr = recordListItem.getChargeAmount().toString();
        // Any zero amount counts, whatever its scale. The paid status then shows "confirmed" instead
        // of "payment success".
        boolean isPointsPay = recordListItem.getChargeAmount().signum() == 0;
        // Status 1 shows waiting-for-payment when payment is open and the record pays online, else
        // booking success; status 2 shows confirmed for a zero charge, else payment success. An
        // unknown status reaches the Unknown text only when offline payment applies; otherwise it
        // gets the abolish text.
        return getView().getResourceString(chooseObj8state(recordListItem,
            needPayOnline ? R.string.Waiting_for_payment : R.string.chb_state_Booking_Success,
            isPointsPay ? R.string.chb_state_confirmed : R.string.chb_state_Payment_Success,
            R.string.chb_state_overdue_payment,
            R.string.chb_state_cancel,
            R.string.chb_state_abolish,
            R.string.chb_state_refund,
            R.string.chb_state_Unknown)
        );
    }

    /**
     * 获取使用时间文本，格式为“开始~结束 日期”。
     */
    public String getUsingDateStr(RecordListItem recordListItem)
    {
        // The inner pattern reorders its arguments so the times come first: start 09:00 and end
        // 10:30 give "09:00~10:30" followed by the date in the resource date format, and that text
        // fills the outer resource pattern.
        return String.format(getView().getResourceString(R.string.chb_use_datetime),
            String.format("%2$s~%3$s %1$s",
                new DateTime(recordListItem.getUseDate()).toString(getDateFormat()),
                // 开始时间
                new DateTime(recordListItem.getUseStartTime()).toString("HH:mm"),
                // 结束时间
                new DateTime(recordListItem.getUseEndTime()).toString("HH:mm")
            ));
    }

    /**
     * 取消预约按钮是否应该显示。
     * 仅状态为预约成功、记录可取消且为线下缴费或未设缴费方式时显示。
     */
    public boolean isShowCancelBtn(RecordListItem recordListItem)
    {
        ClubHouseMvpModule.getInstance().isCanCancelBookingOnApp();
        // True only for status 1 in either payment mode, since every other status and the fallback
        // pick false, and only when the record is cancellable and its charge method is OfflinePay
        // or empty.
        return chooseObj8state(recordListItem, true, false, false, false, false, false)
            && recordListItem.isCanceling()
            && ("OfflinePay".equals(recordListItem.getChargeMethod()) || TextUtils.isEmpty(recordListItem.getChargeMethod()));
    }
    /**
     * 缴费区域按钮是否应该显示。
     */
    public boolean isShowPaymentAreaBtn(RecordListItem recordListItem)
    {
        ClubHouseMvpModule.getInstance().isCanCancelBookingOnApp();
        // Same status and charge-method checks as isShowCancelBtn, without the record's canceling
        // flag.
        return chooseObj8state(recordListItem, true, false, false, false, false, false)
            && ("OfflinePay".equals(recordListItem.getChargeMethod()) || TextUtils.isEmpty(recordListItem.getChargeMethod()));
    }
    /**
     * 在线支付按钮是否应该显示。
     */
    public boolean isShowPointsPayBtn(RecordListItem recordListItem)
    {
        // True only for status 1 with charge method exactly OnlinePay, so this and
        // isShowPaymentAreaBtn are never both true for one record.
        return chooseObj8state(recordListItem, true, false, false, false, false, false)
            && "OnlinePay".equals(recordListItem.getChargeMethod());
    }

    /**
     * 获取操作日期显示文本
     */
    public String getOperationDateStr(int position)
    {
        RecordListItem recordListItem = getRecordListItem8Position(position);
        if (recordListItem == null)
        {
            return null;
        }
        int status = recordListItem.getStatus();
        // 日期格式
        String dateFormat = getDateFormat();
        // All candidate texts are built before the choice, so charge and abolish times are
        // formatted even for statuses that do not show them.
        String paymentDateStr = String.format(getView().getResourceString(R.string.chb_payment_datetime),
            new DateTime(recordListItem.getChargeTime()).toString(dateFormat));
        // Paid and refunded records show the payment date, cancelled ones a cancel date taken from
        // the abolish time, abolished ones the abolish date; booking success and overdue give
        // null, and unknown statuses an empty string. Without offline payment, status 1 gives null
        // and every other status the abolish text.
        return chooseObj8state(recordListItem,
            null,
            paymentDateStr,
            null,
            String.format(getView().getResourceString(R.string.chb_cancel_datetime),
                new DateTime(recordListItem.getAbolishTime()).toString(dateFormat)),
            String.format(getView().getResourceString(R.string.chb_abolish_datetime),
                new DateTime(recordListItem.getAbolishTime()).toString(dateFormat)),
            paymentDateStr,
            ""
        );
    }

    /**
     * 获取预约提交日期文本
     */
    public String getBookTimeStr(int position)
    {

        RecordListItem recordListItem = getRecordListItem8Position(position);
        if (recordListItem == null)
        {
            return null;
        }

        // The date part comes from the resource pattern, with a seconds-precision time appended.
        return String.format(getView().getResourceString(R.string.chb_book_datetime_submit),
            new DateTime(recordListItem.getBookTime()).toString(getDateFormat() + " HH:mm:ss"));
    }

    /**
     * 获取预约费用显示，带货币符号
     */
    public String getChargeAmountStr(int position)
    {

        RecordListItem recordListItem = getRecordListItem8Position(position);
        if (recordListItem == null)
        {
            return null;
        }
        // The amount text is the helper's decimal string with a literal $ prefix.
        return "$" + Helper_BigDecimal.getDecimalString(recordListItem.getChargeAmount());
    }

    /**
     * 获取默认日期格式
     */
    private String getDateFormat()
    {
        return getResourceString(R.string.chb_date_time_pattern);
    }

    /**
     * 获取收费日期格式。
     */
    private String getPaymentDateFormat()
    {
        return getResourceString(R.string.chb_payment_date_time_pattern);
    }

    /**
     * 获取支付提醒文本，填入收费时间及费用。
     */
    public String getPaymentTipStr(int position)
    {
        RecordListItem recordListItem = getRecordListItem8Position(position);
        if (recordListItem == null)
        {
            return null;
        }
        String paymentSuccTip = getView().getResourceString(R.string.chb_tip_for_booking_charge1);
        DateTime chargeTime = new DateTime(recordListItem.getChargeTime());

        // Latest pay type 1 formats the charge time with the resource payment pattern and any
        // other type with the fixed yyyy-MM-dd HH:mm pattern; the amount comes from
        // getChargeAmountStr, which looks the record up again by the same position.
        return recordListItem.getLatestPayType() == 1
            ? String.format(paymentSuccTip, chargeTime.toString(getPaymentDateFormat()), getChargeAmountStr(position))
            : String.format(paymentSuccTip, chargeTime.toString(getPaymentDateTimeFormat()), getChargeAmountStr(position));
    }

    private String getPaymentDateTimeFormat()
    {
        return "yyyy-MM-dd HH:mm";
    }

    /**
     * 获取序号
     */
    public String getPositionStr(int position)
    {
        // Positions are zero-based and the shown number one-based: position 0 gives "1".
        return String.valueOf(position + 1);
    }
    // ****************定制的方法*********************
    public <T> T chooseObj8state4MasterPiece(RecordListItem recordListItem, T applyingObj, T scannedObj, T defaultObj)
    {
        // Unlike chooseObj8state, this ignores the offline payment setting: statuses 1 and 2 pick
        // applyingObj, 3 picks scannedObj, and 0, 4 or any other status picks defaultObj.
        switch (recordListItem.getStatus())
        {
            case 1:
            case 2:
                return applyingObj;
            case 3:
                return scannedObj;
            case 0:
            case 4:
            default:
                return defaultObj;
        }
    }
    /**
     * All three choices are the same resource, so every status gets chb_use_datetime; unlike
     * getUsingDateStr, the inner text puts the date first, followed by a range such as
     * "09:00~10:30".
     */
    public String getUsingDateStr4MasterPiece(RecordListItem recordListItem)
    {
        int datetimeResourceId = chooseObj8state4MasterPiece(
            recordListItem,
            R.string.chb_use_datetime,
            R.string.chb_use_datetime,
            R.string.chb_use_datetime
        );
        return String.format(getView().getResourceString(datetimeResourceId),
            String.format("%1$s %2$s~%3$s",
                new DateTime(recordListItem.getUseDate()).toString(getDateFormat()),
                // 开始时间
                new DateTime(recordListItem.getUseStartTime()).toString("HH:mm"),
                // 结束时间
                new DateTime(recordListItem.getUseEndTime()).toString("HH:mm")
            ));
    }

    /**
     * Callback handed to the view's cancel dialog; cancelRecord8position implements it to run
     * doCancelBooking on confirm.
     */
    public interface CancelDialogListener
    {
        void onConfirmCancel();
    }
}
