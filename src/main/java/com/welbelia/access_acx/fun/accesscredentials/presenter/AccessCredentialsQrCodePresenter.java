/*
 * Shows a QR code for one access credential, built on the device from a card number, system key
 * and server time cached in shared preferences, and refreshed from the server when that cache is
 * missing or from another day. attachView starts a one-second timer that redraws twice a minute,
 * and it draws at once when offline. updateAccessCredentialsQr fetches through a login-gated
 * request, saves the server-to-device clock offset and the credential fields, then calls
 * dealAndShowLiftControlQrCodeBitmap. That method may call updateAccessCredentialsQr again, and
 * mIsDealingRequestFail stops the two from looping after a failed fetch. An optional listener
 * hears each fetch result.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsQrView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsCRPServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessQrBean;
import com.welbelia.access_acx.util.CrpUtils.CrpUtils;
import com.welbelia.access_acx.util.Helper_Sp;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccessCredentialsQrCodePresenter extends BasePresenter<AccessCredentialsQrView> {

    /**
     * Shared-preferences key for the cached system key. An empty value means nothing has been
     * saved; "N/A" marks a fetch that gave no usable credential.
     */
    public static final String ARG_AccessQrBeanRandomKey = "ARG_AccessQrBeanRandomKey";
    public static final String TAG_IsHasStorage = "IsHasStorage";
    /**
     * Stores server time minus device time in milliseconds, which is added to device time when the
     * code is drawn.
     */
    private static final String ARG_TimeDiff = "ARG_TimeDiff";
    private static final String ARG_AccessQrBeanCardNumber = "ARG_AccessQrBeanCardNumber";
    private static final String ARG_CSSTimeStr = "ARG_CSSTimeStr";
    private static final String ARG_IsHasPermissions = "ARG_IsHasPermissions";
    /**
     * Last bean fetched from the server; it stays null until the first successful fetch.
     */
    AccessQrBean mAccessCredentialsBean;
    private String mAccessCredentialsId;//存取權id
    private Subscription mSubscription;
    private OnAccessCredentialsQrListener mListener;
    /**
     * One-second timer driving the periodic redraw; it is cancelled only in detachView.
     */
    private Subscription mTrickSubscription1;
    private boolean mBoolean;
    /**
     * True only while the failure handler redraws, so a nested updateAccessCredentialsQr shows the
     * failure UI instead of fetching again.
     */
    private boolean mIsDealingRequestFail;

    public AccessCredentialsQrCodePresenter(String pAccessCredentialsId) {
        // The id is sent with every QR request made by this presenter.
        mAccessCredentialsId = pAccessCredentialsId;

    }

    @Override
    public void attachView(AccessCredentialsQrView view) {
        super.attachView(view);

        // The guard keeps a reattach from starting a second timer while one is still running.
        if (mTrickSubscription1 == null || mTrickSubscription1.isUnsubscribed()) {
            // Ticks are observed on the main thread, so the redraw below can touch the view
            // directly.
            mTrickSubscription1 = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())//每 1 秒執行
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {

                            final int lSecondOfMinute = DateTime.now().getSecondOfMinute();
                            L.d("access_acx ： lSecondOfMinute  " + lSecondOfMinute);
                            // Only seconds 5 and 35 of each minute redraw, giving a fresh code
                            // every 30 seconds; the other ticks only log.
                            if (lSecondOfMinute == 5 || lSecondOfMinute == 35) {
                                dealAndShowLiftControlQrCodeBitmap();
                            }
                        }
                    });

        }
        // When offline, the code is drawn from the cache at once instead of waiting for the first
        // matching tick.
        if (!SysRes.isConnected(getContext()/*此處避免無網路時，Rx worker等待網路連線變成trick無作用*/)) {

            dealAndShowLiftControlQrCodeBitmap();
        }

    }

    /**
     * 向伺服器取得存取權的二維碼
     */
    public void updateAccessCredentialsQr() {
        if (!isViewAttached()) {
            return;
        }
        // Reached only through the redraw inside the failure handler; it shows failure and returns
        // without a new request.
        if (mIsDealingRequestFail) {
            getView().showFailAccessCredentialsQrUi();
            return;
        }
        getView().showLoadingAccessCredentialsQrUi();
        final AccessCredentialsCRPServerInterface.GetAccessCredentialsQrCodeArg lArg = new AccessCredentialsCRPServerInterface.GetAccessCredentialsQrCodeArg(this.mAccessCredentialsId);
        lArg.setDoType(1);//設定 狀態 為 1
        // The previous request is cancelled, so at most one fetch is outstanding.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()//確認使用者登入
                .flatMap(new Func1<UserInterface, Observable<AccessQrBean>>() {
                    @Override
                    public Observable<AccessQrBean> call(UserInterface pUserInterface) {
                        lArg.setUser(pUserInterface);
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessCredentialsQrObservable(lArg);
                    }
                }).subscribe(new Action1<AccessQrBean>() {
                    @Override
                    public void call(AccessQrBean pAccessCredentialsBean) {
                        // The listener is called before the attach check, so it hears results even
                        // after the view has gone.
                        if (mListener != null) {
                            mListener.onGetAccessCredentialsQrSucc(pAccessCredentialsBean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        mAccessCredentialsBean = pAccessCredentialsBean;
                        AccessQrBean lAccessQrBean = getAccessQrBean();
                        // If server time is 3000 ms ahead of the device clock, 3000 is stored and
                        // later added to the device time before the code is made.
                        long lTimeDiff = new DateTime(lAccessQrBean.getCSSTime()).getMillis() - DateTime.now().getMillis();
                        Helper_Sp.put(getContext(), ARG_TimeDiff, lTimeDiff);
                        int lCardNumber = lAccessQrBean.getCSSCardNumber();
                        String lRandomKey = lAccessQrBean.getCSSSystemKey();
                        String lCSSTimeStr = lAccessQrBean.getCSSTimeStr();
                        // The credential is cached only when the card number is nonzero and the
                        // key is usable. Otherwise card 0, key "N/A" and no permission are stored,
                        // so the next draw shows the empty state and does not fetch again.
                        if (lCardNumber != 0 && SysRes.isNotNAstring(lRandomKey)) {
                            Helper_Sp.put(getContext(), ARG_AccessQrBeanCardNumber, lCardNumber);
                            Helper_Sp.put(getContext(), ARG_AccessQrBeanRandomKey, lRandomKey);
                            Helper_Sp.put(getContext(), ARG_CSSTimeStr, lCSSTimeStr);
                            Helper_Sp.put(getContext(), ARG_IsHasPermissions, true);
                        } else {
                            Helper_Sp.put(getContext(), ARG_AccessQrBeanCardNumber, 0);
                            Helper_Sp.put(getContext(), ARG_AccessQrBeanRandomKey, "N/A");
                            Helper_Sp.put(getContext(), ARG_CSSTimeStr, "");
                            Helper_Sp.put(getContext(), ARG_IsHasPermissions, false);
                        }
                        // Draws from the values that were just saved, not from the bean itself.
                        dealAndShowLiftControlQrCodeBitmap();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {


                        if (mListener != null) {
                            mListener.onGetAccessCredentialsQrFail(pThrowable);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        // The flag is cleared in finally, so it is reset even if the redraw
                        // throws.
                        mIsDealingRequestFail = true;
                        try {
                            dealAndShowLiftControlQrCodeBitmap();
                        } finally {
                            mIsDealingRequestFail = false;
                        }

                        // If the common utility handles the error, nothing more is done. A
                        // NoSuchElementException shows nothing, an ErrorCodeException goes to the
                        // authority handler or shows its state message, and anything else shows a
                        // generic toast.
                        if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                            return;
                        } else if (pThrowable instanceof NoSuchElementException) {

                        } else if (pThrowable instanceof ErrorCodeException) {
                            final RequestStatus lRStatus = ((ErrorCodeException) pThrowable).getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRStatus)) {
                            } else {
                                int lStateCode = lRStatus.getStateCode();
                                String lStateMsg = lRStatus.getStateMsg();
                                showInfo(lStateMsg);
                            }
                        } else {
                            showInfo(com.welbelia.access_acx.R.string.util_toast_failed_get_data);
                            pThrowable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean pRetainInstance) {
        super.detachView(pRetainInstance);
        // Both the pending fetch and the timer are cancelled; the listener and the cached
        // preferences are kept.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mTrickSubscription1 != null && !mTrickSubscription1.isUnsubscribed()) {
            mTrickSubscription1.unsubscribe();
        }

    }

    public AccessQrBean getAccessQrBean() {
        return mAccessCredentialsBean;
    }

    public AccessCredentialsQrCodePresenter setListener(OnAccessCredentialsQrListener pListener) {
        // Returns this so the call can be chained after the constructor.
        mListener = pListener;
        return this;
    }

    /**
     * 處理並展示電梯控制的 二維碼位圖<br>
     */
    public void dealAndShowLiftControlQrCodeBitmap() {

        // The casts rely on each key having been stored with the matching type: int, String,
        // String.
        int lCardNumber = (int) Helper_Sp.get(getContext(), ARG_AccessQrBeanCardNumber, 0);
        String lRandomKey = (String) Helper_Sp.get(getContext(), ARG_AccessQrBeanRandomKey, "");
        String lCSSTimeStr = (String) Helper_Sp.get(getContext(), ARG_CSSTimeStr, "");

        //--------------------------------------------------------------------------
        L.d("access_acx ： 判斷1：是否有緩存  ");
        // An empty key means no fetch has been saved yet. When online a fetch starts; when offline
        // the empty state is shown.
        if (TextUtils.isEmpty(lRandomKey)) {
            L.d("access_acx ： N");
            L.d("access_acx ： 判斷3.2：是否有網絡");
            if (SysRes.isConnected(getContext())) {
                L.d("access_acx ： Y");
                L.d("access_acx ： 啟動請求刷新");
                updateAccessCredentialsQr();
            } else {
                L.d("access_acx ： N");
                L.d("access_acx ： 顯示 暫無二維碼");
                if (isViewAttached()) {
                    getView().showEmptyAccessCredentialsQrUi();
                }
            }

        } else {
            L.d("access_acx ： 判斷1.1：是否有緩存不為N/A，即有權限  ");
            // A placeholder key or card number 0 shows the empty state without fetching again.
            if (!SysRes.isNotNAstring(lRandomKey) || lCardNumber == 0) {
                L.d("access_acx ： N");
                L.d("access_acx ： 顯示 暫無二維碼");
                if (isViewAttached()) {
                    getView().showEmptyAccessCredentialsQrUi();
                }
                //----------------------QRCode為"N/A"就直接返回


            } else {
                L.d("access_acx ： Y");
                L.d("access_acx ： 判斷2：是否同一天");
                // The same-day check compares year and day of year of the cached server time with
                // the uncorrected device time; the same day of year in a different year fails.
                DateTime lCSSTime = new DateTime(lCSSTimeStr);
                DateTime lNow = DateTime.now();
                if (lCSSTime.getDayOfYear() == lNow.getDayOfYear() && lCSSTime.getYear() == lNow.getYear()) {
                    L.d("access_acx ： Y");
                    L.d("access_acx ： 顯示 正確二維碼");
                    long lTimeDiff = (long) Helper_Sp.get(getContext(), ARG_TimeDiff, 0l);
                    // The device time is shifted by the stored offset, so an offset of 3000 moves
                    // it three seconds forward before the code string is made.
                    lNow = new DateTime(DateTime.now().getMillis() + lTimeDiff);
                    L.d("access_acx ： lCardNumber " + lCardNumber + ", lNow " + lNow + ", lTimeDiff " + lTimeDiff);
                    //----------------------展示 QRCODE位圖
                    final Bitmap lLiftControlQrCodeBitmap = QrHelper.createQrBitmap(CrpUtils.genCodeString(lCardNumber, lRandomKey, lNow));
                    if (isViewAttached()) {
                        getView().showAccessCredentialsQrUi(lLiftControlQrCodeBitmap);
                    }
                } else {
                    L.d("access_acx ： N");
                    L.d("access_acx ： 判斷3.1：是否有網絡");
                    // For a cache from another day, a fetch starts only when online and the last
                    // fetch granted permission; otherwise the failure UI is shown.
                    boolean lBoolean = (boolean) Helper_Sp.get(getContext(), ARG_IsHasPermissions, false);
                    if (SysRes.isConnected(getContext()) && lBoolean) {
                        L.d("access_acx ： Y");
                        L.d("access_acx ： 啟動請求刷新");
                        updateAccessCredentialsQr();
                    } else {
                        L.d("access_acx ： N");
                        if (isViewAttached()) {
                            getView().showFailAccessCredentialsQrUi();
                        }
                    }

                }
            }
        }
    }


    /**
     * Both callbacks fire whether or not a view is attached.
     */
    public interface OnAccessCredentialsQrListener {
        void onGetAccessCredentialsQrSucc(AccessQrBean pAccessCredentialsBean);

        void onGetAccessCredentialsQrFail(Throwable pThrowable);
    }


}
