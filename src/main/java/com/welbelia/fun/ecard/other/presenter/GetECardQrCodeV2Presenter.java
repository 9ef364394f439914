/*
 * Keeps an e-card QR code on screen, built from a server response that is cached in MMKV.
 * reqGetECard fetches the card, stores the server-minus-local clock offset in the bean and caches
 * it. dealAndShowLiftControlQrCodeBitmap then builds the bitmap for the view from the cache alone.
 * While a view is attached, a one-second ticker redraws the code at seconds 5 and 35 of each
 * minute, and repeatGetQrCode can add a fetch every ten minutes. A missing or expired cache makes
 * the builder call back into updateAccessCredentialsQr, and mInErrorFallback stops that loop after
 * a failed request.
 */
package com.welbelia.fun.ecard.other.presenter;

import android.graphics.Bitmap;

import com.blankj.rxbus.RxBus;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.ecard.impl.R;
import com.welbelia.fun.ecard.other.model.OtherDataModel;
import com.welbelia.fun.ecard.other.model.OtherServerInterface;
import com.welbelia.fun.ecard.other.model.bean.GetECardResultBean;
import com.welbelia.fun.ecard.other.view.inter.GetECardView;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.qrcode.QRCodeByteUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GetECardQrCodeV2Presenter extends BasePresenter<GetECardView> {

    public static final String TAG = "ECard";
    /**
     * MMKV id and key for the cached GetECardResultBean; the same pair is used to write, read and
     * clear the cache.
     */
    public static final String MMAPID_E_CARD = "MMAPID_ECard";
    public static final String ARG_ECardResultBean = "ARG_ECardResultBean" ;
    /**
     * Holds the most recent GetECard request, so detachView can cancel a response that is still
     * pending.
     */
    private Subscription mSubscription;
    private OnAccessCredentialsQrListener mListener;

    public interface OnAccessCredentialsQrListener {
        void onGetAccessCredentialsQrSucc(GetECardResultBean pGetECardResultbean);
        void onGetAccessCredentialsQrFail(Throwable e);
    }

    /**
     * One-second ticker started in attachView that triggers the twice-a-minute redraw.
     */
    private Subscription mTrickSubscription;
    /**
     * Ten-minute refetch loop started by repeatGetQrCode.
     */
    private Subscription mSubscriptionQrCode;
    /**
     * True only while the request error handler calls the builder, so a missing or expired cache
     * shows the failure text instead of starting another request from inside a failed one.
     */
    private boolean mInErrorFallback;

    @Override
    public void attachView(GetECardView pView) {
        super.attachView(pView);

        // The ticker is created only when none is running, so repeated attachView calls don't
        // stack tickers, and a reattach after detachView starts a new one.
        if (mTrickSubscription == null || mTrickSubscription.isUnsubscribed()) {
            mTrickSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long lTime) {
                            // 取得系統的時間
                            DateTime dateTime = DateTime.now();
                            int lSecondOfMinute = dateTime.getSecondOfMinute();
                            L.d(TAG, " lSecondOfMinute  "+lSecondOfMinute);
                            // The code is rebuilt every 30 seconds, each time with a fresh end
                            // time of LocalNow + TimeDiff + EffectiveDuration, so the payload on
                            // screen never keeps an old end time for long.
                            if(lSecondOfMinute ==5 || lSecondOfMinute==35){
                                L.d(TAG, " 計數發現lSecondOfMinute = 5或35");
                                // 產生 QR Code Bitmap 並視讓 View 更新 QR Code 顯示
                                dealAndShowLiftControlQrCodeBitmap();
                            }
                        }
                    });
        }
    }

    public void repeatGetQrCode() {

        // Cancels any earlier loop first, so a second call restarts the ten-minute countdown
        // instead of running two loops.
        if (mSubscriptionQrCode != null && !mSubscriptionQrCode.isUnsubscribed()) {
            mSubscriptionQrCode.unsubscribe();
        }

        // timer emits once after ten minutes and completes, and repeat() subscribes again, so the
        // first refresh comes ten minutes after the call and then every ten minutes. The work runs
        // in doOnNext on the main thread, and the onNext handler is empty.
        mSubscriptionQrCode = Observable.timer(10, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // 每隔十分鐘呼叫一次取得 QR Code
                        updateAccessCredentialsQr();
                    }
                }).repeat()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
    
    /**
     * 刷新並取得 QR Code
     */
    public void updateAccessCredentialsQr() {
        // Without a view there is nothing to update, and getContext would have no view to use.
        if (!isViewAttached()) return;
        L.d(TAG, " 2，是否有網絡");
        // Offline, the code is still built from whatever the cache holds, which may end in the
        // empty or failure UI.
        if (!SysRes.isConnected(getContext())) {
            // 否
            L.d(TAG, " 否");
            // 產生 QR Code Bitmap 並視讓 View 更新 QR Code 顯示
            dealAndShowLiftControlQrCodeBitmap();
            return;
        }
        // 是
        L.d(TAG, " 是");
        // 如果有網路才請求 GetECard()
        reqGetECard();
    }

    public void reqGetECard() {
        L.d(TAG, " 3，請求接口GetECard()");
        getView().showLoadingAccessCredentialsQrUi();
        // The request argument is built with an empty string and the user bean cached in MMKV.
        OtherServerInterface.GetECardArg lGetECard_Arg = new OtherServerInterface.GetECardArg("");
        lGetECard_Arg.setUser(
                MMKVHelper.getUserBean(UserBean.class));
        mSubscription = OtherDataModel.GetECardObservable(lGetECard_Arg)
                .subscribe(new Action1<GetECardResultBean>() {
                    @Override
                    public void call(GetECardResultBean pGetECardResultbean) {
                        // 7，是否獲取到返回數據
                        if (!isViewAttached()) return;
                        L.d(TAG, " 7，是否獲取到返回數據");
                        L.d(TAG, " 7，是");
                        // ① 獲取 LocalNow（本地當前時間）
                        DateTime lLocalNow = DateTime.now();
                        L.d(TAG, " 8，①獲取LocalNow（本地當前時間）" + lLocalNow.toString());

                        //LocalNow(①本地當前時間) 與ServerLocalNow(服务器当前时间) 之间的毫秒数
                        String lCurrentServerTime = pGetECardResultbean.getCurrentServerTime();
                        // TimeDiff is server time minus local time, for example 12:00:10 from the
                        // server against 12:00:00 on the device gives +10000 ms. Adding it to the
                        // local clock later gives an estimate of server time.
                        DateTime lLocalNowTemp = new DateTime(lCurrentServerTime);
                        long lTimeDiff = lLocalNowTemp.getMillis() - lLocalNow.getMillis();
                        // ②計算TimeDiff（）
                        L.d(TAG, " ②計算TimeDiff（" + lTimeDiff +
                                "） = CurrentServerTime（" + lCurrentServerTime +
                                "） - LocalNow（" + lLocalNow.toString() + "）");
                        pGetECardResultbean.setTimeDiff(lTimeDiff);

                        // 緩存到 MMKV
                        MMKVHelper.setObj8Key(MMAPID_E_CARD, ARG_ECardResultBean, pGetECardResultbean);

                        // 產生 QR Code Bitmap 並視讓 View 更新 QR Code 顯示
                        dealAndShowLiftControlQrCodeBitmap();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // 7，是否獲取到返回數據
                        if (!isViewAttached()) {
                            return;
                        }
                        L.d(TAG, " 7，是否獲取到返回數據");
                        L.d(TAG, " 7，否");
                        L.d(TAG, " 26，返回數據是否出現錯誤碼");
                        // Only server error codes reach this branch; other failures, such as
                        // network errors, go to the fallback branch below.
                        if ( e instanceof ErrorCodeException) {
                            L.d(TAG, " 26，是");

                            RequestStatus lRequestStatus =
                                    ((ErrorCodeException) e).getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();

                            if (isViewAttached()) {
                                getView().showGetECardFailUi(lStateMsg);
                            }

                            // For state code 1006 the cached bean is replaced with an empty string
                            // and the message is posted on RxBus under the tag Kick_Out_Action.
                            if (lStateCode == 1006) {
                                // 27，刪除緩存A
                                L.d(TAG, " 27，刪除緩存A");
                                MMKVHelper.setObj8Key(MMAPID_E_CARD, ARG_ECardResultBean, "");
                                RxBus.getDefault().post(lStateMsg, "Kick_Out_Action");
                            }
                        }
                        else {
                            L.d(TAG, " 26，否");
                            // 產生 QR Code Bitmap 並視讓 View 更新 QR Code 顯示
                            mInErrorFallback = true;
                            dealAndShowLiftControlQrCodeBitmap();
                            mInErrorFallback = false;
                        }
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean pRetainInstance) {
        super.detachView(pRetainInstance);
        // All three subscriptions are cancelled, so no tick, timer or response tries to update a
        // view that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mTrickSubscription != null && !mTrickSubscription.isUnsubscribed()) {
            mTrickSubscription.unsubscribe();
        }
        if (mSubscriptionQrCode != null && !mSubscriptionQrCode.isUnsubscribed()) {
            mSubscriptionQrCode.unsubscribe();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public GetECardQrCodeV2Presenter setListener(OnAccessCredentialsQrListener pListener) {
        mListener = pListener;
        return this;
    }

    /**
     * Builds the QR payload only from the MMKV cache. If the cache is missing or expired and the
     * device is online, it triggers a new request unless called from a failed request's fallback,
     * and that request's success path calls back into this method.
     */
    public void dealAndShowLiftControlQrCodeBitmap() {


        // 從 MMKV 獲取緩存
        GetECardResultBean lGetECardResultBean =  MMKVHelper.getObj8Key(MMAPID_E_CARD,
                ARG_ECardResultBean, GetECardResultBean.class);
        // 取得系統的時間
        DateTime lLocalNow = DateTime.now();
        // The local time is read once, so the expiry check and the end time both use the same
        // instant.
        L.d(TAG, " 9，判斷是否有緩存  ");

        if (lGetECardResultBean != null) {

            // 9，是
            L.d(TAG, " 9，是");
            // ① 一般二維碼字符串
            String lQRCodeId = lGetECardResultBean.getQRCodeId();
            // ② AESPassWord
            String lAESPassword = lGetECardResultBean.getAESPassword();
            // 13，是否QRCodeId不為N/A，即有權限
            L.d(TAG, "13，是否QRCodeId不為N/A，即有權限");

            // A QRCodeId of N/A means no access, shown as the empty QR UI rather than as an error.
            if (SysRes.isNotNAstring(lQRCodeId)) {

                L.d(TAG, " 13，是");
                // 15，判斷 CurrentServerTime + ValidSeconds >= LocalNow
                L.d(TAG, " 15，判斷 CurrentServerTime + ValidSeconds >= LocalNow ");
                String lRecentCurrentServerTime = lGetECardResultBean.
                        getCurrentServerTime();
                L.d(TAG, " CurrentServerTime = "+lRecentCurrentServerTime);
                // 有效秒數
                int lValidSeconds = lGetECardResultBean.getValidSeconds();
                L.d(TAG, " ValidSeconds = "+lValidSeconds);
                // 本地現在時間
                L.d(TAG, " LocalNow = "+ lLocalNow.toString() );

                // The cached server time plus ValidSeconds is compared with the local time shifted
                // by TimeDiff onto server time, so local clock skew does not affect expiry.
                if (new DateTime(lRecentCurrentServerTime).
                        plusSeconds(lValidSeconds).isAfter(lLocalNow.plus(lGetECardResultBean.getTimeDiff()))) {

                    // Example: server time 12:00:10 with ValidSeconds 600 gives 12:10:10. A local
                    // time of 12:05:00 with TimeDiff +10000 ms gives 12:05:10, which is earlier,
                    // so the cache is still valid.
                    L.d(TAG, " 15，是");
                    L.d(TAG, "23，① 獲取到緩存");

                    // With TimeDiff +10000 ms and EffectiveDuration 30, the end time is local
                    // 12:05:00 + 10 s + 30 s = 12:05:40. The cast to long before multiplying by
                    // 1000 keeps the milliseconds in 64-bit arithmetic.
                    long lTimeDiff = lGetECardResultBean.getTimeDiff();
                    // ③ EffectiveDuration 換算為毫秒
                    long lEffectiveDuration = (long) lGetECardResultBean.getEffectiveDuration() * 1000;
                    // ④ QRCodeEndTime ( = LocalNow + TimeDiff + EffectiveDuration )
                    DateTime lQRCodeEndTime = new DateTime(lLocalNow.getMillis() + lTimeDiff + lEffectiveDuration);
                    // This pattern gives 14 digits, here 20xxxxxx120540, which are appended
                    // straight after QRCodeId in the payload with no separator.
                    String lQRCodeEndTimeStr = lQRCodeEndTime.toString("yyyyMMddHHmmss");

                    L.d(TAG, " ② 計算 QRCodeEndTime(" + lQRCodeEndTime.toString() + ") = "
                            + "LocalNow(" + lLocalNow.toString() + ")"
                            + " + TimeDiff(" + lTimeDiff + ") + lEffectiveDuration(" + lEffectiveDuration + ")");
                    // ⑤ 電梯QRCode開關，是否有開通功能
                    L.d(TAG, "24，判斷IsECardSupportWKDLift  ");
                    boolean lIsECardSupportWKDLift =
                            lGetECardResultBean.IsECardSupportWKDLift();
                    // Default lift code, used as is when the lift feature is off and put back when
                    // building the lift code throws.
                    String lLiftControlCode = "F80000000000";

                    if (lIsECardSupportWKDLift) {
                        L.d(TAG, " 24，是");
                        L.d(TAG, " 18，① 獲取到緩存");
                        try {
                            // 電梯參數生產來源
                            String lType = lGetECardResultBean.getType();
                            // A non-numeric DeviceNo or FloorNo throws NumberFormatException, and
                            // so does any exception from genOneLevelLiftCode. Either one is caught
                            // below and the default code is used.
                            int lDeviceNo = Integer.parseInt(lGetECardResultBean.getDeviceNo());
                            int lFloorNo = Integer.parseInt(lGetECardResultBean.getFloorNo());
                            // ⑥ 產生梯控指令
                            lLiftControlCode = QRCodeByteUtils.genOneLevelLiftCode(lQRCodeId,
                                    lType,
                                    lQRCodeEndTime,
                                    lDeviceNo,
                                    lFloorNo,
                                    lAESPassword);
                            L.d(TAG, " ③ 計算生成字符串" +
                                    "\n[梯控指令](" + lLiftControlCode + ") " +
                                    "\n= f(QRCodeId（" + lQRCodeId + ") , " +
                                    "lType(" + lType + ") , " +
                                    "lQRCodeEndTime(" + lQRCodeEndTime.toString() + ") , " +
                                    "lDeviceNo(" + lDeviceNo + ") , " +
                                    "lFloorNo(" + lFloorNo + "), " +
                                    "lAESPassword(" + lAESPassword + ")");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            L.d(TAG, "try catch");
                            lLiftControlCode = "F80000000000";
                            L.d(TAG, "20，[梯控指令] = " + lLiftControlCode);

                        }
                    }
                    else {
                        L.d(TAG, " 24，否");
                        L.d(TAG, "25，[梯控指令] = " + lLiftControlCode + "  ");
                    }

                    // ⑦ 生成二維碼字符串
                    String lQrCodeStr = lLiftControlCode +
                            '#' +
                            lQRCodeId +
                            lQRCodeEndTimeStr;
                    // The payload is the lift code, then '#', then QRCodeId, then the 14-digit end
                    // time.
                    L.d(TAG, " 21，生成二維碼字符串如下：" +
                            "\nQrCode(" + lQrCodeStr + ") " +
                            "\n= [梯控指令]（" + lLiftControlCode + ")+[#]+[QRCodeId](" + lQRCodeId + ")+[QRCodeEndTime](" + lQRCodeEndTimeStr + ") ");
                    // 字符串變成二維码
                    Bitmap lQrCodeBitmap = QrHelper.createQrBitmap(lQrCodeStr);
                    // The view is checked just before the update, because this method also runs
                    // from the ticker and from async callbacks.
                    if (isViewAttached()) {
                        L.d(TAG, " 22，頁面刷新顯示QrCode為二維碼");
                        getView().showGetECardSuccUi(lQrCodeBitmap);
                    }
                }
                else {
                    // 15，否
                    L.d(TAG, " 15，否");
                    L.d(TAG, " 16，是否有網絡");
                    // An expired cache starts a new request only when online and not already in
                    // the error fallback; that request's success path calls back here with fresh
                    // data.
                    if (SysRes.isConnected(getContext()) && !mInErrorFallback) {
                        // 16，是
                        L.d(TAG, " 16，是");

                        L.d(TAG, " 19，啟動請求刷新");
                        // 刷新
                        updateAccessCredentialsQr();
                    }
                    else {
                        // 16，否
                        L.d(TAG, " 16，否");
                        L.d(TAG, " 17，顯示「獲取數據失敗，請點擊刷新」");
                        if (isViewAttached()) {
                            getView().showGetECardFailUi(getResourceString(R.string.util_text_failed_get_data_click));
                        }
                    }
                }
            }
            else {
                // 13，否
                L.d(TAG, " 13，否");
                // No bitmap is built in this case, and the view only switches to its empty QR UI.
                L.d(TAG, " 14，顯示 暫無二維碼");
                if (isViewAttached()) {
                    getView().showEmptyAccessCredentialsQrUi();
                }
            }
        }
        else {
            // 9，否
            L.d(TAG, " 9，否");
            L.d(TAG, " 10，是否有網絡");
            // The same guard as for an expired cache applies when nothing is cached. Without it, a
            // request failing with no cache would call back here and request again with no end.
            if (SysRes.isConnected(getContext()) && !mInErrorFallback) {
                // 10，是
                L.d(TAG, " 10，是");
                L.d(TAG, " 12，啟動請求刷新");
                // 刷新
                updateAccessCredentialsQr();
            }
            else {
                // 10，否
                L.d(TAG, " 10，否");
                L.d(TAG, " 11，顯示「獲取數據失敗，請點擊刷新」");
                if (isViewAttached()) {
                    getView().showGetECardFailUi(getResourceString(R.string.util_text_failed_get_data_click));
                }
            }
        }
    }

}
