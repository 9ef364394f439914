/*
 * Shows the personal-center screen: a list of function entries drawn first from a per-user MMKV
 * cache and then from the server through GetPersonalCenterInfoPresenter, whose callbacks load the
 * adapter and pick the ViewAnimator child. Setting info is read from MMKV in initPresenter and
 * refreshed remotely in initData; its open flags decide whether certain entries navigate or only
 * show a coming-soon message. A 3-second RxJava interval, restarted whenever a list is shown and
 * cancelled in onDestroy, pages the pagers inside visible Type2Holder rows. isVisible, toggled by
 * onResume and onPause, gates per-item visit counting, and mMillis forces a reload on resume once
 * an hour has passed since the last successful load.
 */
package com.welbelia.fun.PersonalCenterInfo.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.presenter.SettingInfoDetailPresenter;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoDetailView;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.DoVisitList.util.DoVisitUtil;
import com.welbelia.fun.LocalReload.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.other.model.bean.ResultBean;
import com.welbelia.fun.PersonalCenterInfo.adapter.PersonalCenterInfoAdapter;
import com.welbelia.fun.PersonalCenterInfo.base.PersonalCenterInfoBaseActivity;
import com.welbelia.fun.PersonalCenterInfo.other.model.OtherServerInterface;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.PersonalCenterInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.presenter.GetPersonalCenterInfoPresenter;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.GetPersonalCenterInfoView;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPageDoVisitVJ;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPersonalCenterInfoClickListener;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.AddressActivity;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 个人中心
 */
public class PersonalCenterInfoAct extends PersonalCenterInfoBaseActivity
        implements GetPersonalCenterInfoView, SettingInfoDetailView {

    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, PersonalCenterInfoAct.class));
    }


    /**
     * User id passed to DoVisitUtil.AddQuantity; it stays "0" when no user bean is stored and is
     * re-read on each resume, so a login or logout made in another screen is picked up.
     */
    String UserId = "0";
    /**
     * Time of the last successful load in epoch milliseconds; it is 0 until then, so the one-hour
     * check in onResume is true on every resume before the first success.
     */
    long mMillis = 0;

    /**
     * Last bean rendered, either parsed from the cache or delivered by the presenter; each new
     * result is compared with it to skip redundant redraws.
     */
    PersonalCenterInfoBean resultBean;
    /**
     * Handle of the carousel interval, kept so a restart or onDestroy can cancel it and two
     * intervals never run together.
     */
    Subscription disposable;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    PersonalCenterInfoAdapter adapter;
    GetPersonalCenterInfoPresenter getPersonalCenterInfoPresenter;
    SettingInfoDetailPresenter mSettingInfoDetailPresenter;//统一给设置信息的
    /**
     * Setting info used to gate certain entries; while it is null, clicks on those gated entries
     * are ignored.
     */
    SettingInfoBean lSettingInfoBean;

    /**
     * Runs before the views exist. It reads the cached setting info so gating works before the
     * remote fetch in initData returns, attaches both presenters to this activity, and takes the
     * user id from the stored user bean.
     */
    @Override
    protected void initPresenter() {
        //初始化联网所需子类
        lSettingInfoBean = MMKVHelper.getObj8Key("SettingInfo", "lSettingInfoBean", SettingInfoBean.class);
        getPersonalCenterInfoPresenter = new GetPersonalCenterInfoPresenter();
        getPersonalCenterInfoPresenter.attachView(this);

        mSettingInfoDetailPresenter = new SettingInfoDetailPresenter("");
        mSettingInfoDetailPresenter.attachView(this);

        UserBean mUserLoginBean = MMKVHelper.getUserBean(UserBean.class);
        if (mUserLoginBean != null) {
            UserId = mUserLoginBean.getUserId();
        }
    }


    @Override
    protected int initLayout() {
        return com.welbelia.fun.personalCenter.R.layout.personal_center_act;
    }

    View ivScan;
    View failTv_;
    View emptyTv_;

    @Override
    protected void initView() {
        setTitle("");
        // The flag starts true here, so visit counting is not suppressed before onResume runs.
        isVisible = true;
        getToolbar().setNavigationIcon(com.welbelia.fun.personalCenter.R.drawable.personal_center_back);


        ivScan = findViewById(com.welbelia.fun.personalCenter.R.id.ivScan);
        ivScan.setVisibility(View.VISIBLE);

        mViewAnimator = (ViewAnimator) findViewById(com.welbelia.fun.goShop.R.id.mViewAnimator);

        emptyTv_ = findViewById(com.welbelia.fun.lease.R.id.emptyTv_);
        failTv_ = findViewById(com.welbelia.fun.lease.R.id.failTv_);

        mRecyclerView = (RecyclerView) findViewById(com.welbelia.fun.personalCenter.R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new PersonalCenterInfoAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The user bean is re-read on every resume and handed to the adapter, so rows reflect a
        // login, logout or profile change made elsewhere.
        UserBean mResumeUserBean = MMKVHelper.getUserBean(UserBean.class);
        UserId = mResumeUserBean != null ? mResumeUserBean.getUserId() : "0";
        if (adapter != null) {
            adapter.setUserLoginBean(mResumeUserBean);
        }
        DoVisitUtil.initIs();
        isVisible = true;
        // 60 * 60 * 1000 = 3,600,000 ms. A resume more than an hour after the last successful
        // load, or before any load, requests the data again; otherwise the list already shown
        // stays.
        if (new DateTime().getMillis() - mMillis > 60 * 60 * 1000) {//超过1小时强制更新下
            getPersonalCenterInfoPresenter.GetPersonalCenterInfo(true);
            L.e("當前時間", "超過1小時，需更新個人中心接口", new Object[0]);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag stops OnPage callbacks from counting visits while the screen is not in
        // front.
        isVisible = false;
    }

    @Override
    protected void initOnClickListener() {
        ivScan.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // ServerUtil.Type is shared static state. It is written before the visit record
                // and the scanner launch, so it holds whatever the last click on this screen set.
                ServerUtil.Type = 24300;
                DoVisitVJ(35);
                QrCodeResultActivity.startQrScanner(PersonalCenterInfoAct.this);
            }
        });

        adapter.setOnItemClickListener(new OnPersonalCenterInfoClickListener() {
            @Override
            public void onItemClick(FunctionInfoBean mData, int Position) {
                // Only position 2 gets the 24800 type plus a fire-and-forget report of the link
                // address. Both callbacks are empty, so a failed report is ignored and does not
                // block the navigation that follows.
                if (Position == 2) {//Function点击时统计
                    ServerUtil.Type = 24800;
                    OtherDataModel.DoVisitVJ24800Observable(ServerUtil.Type, 100, mData.getLinkAddress())
                            .subscribe(new Action1<ResultBean>() {
                                @Override
                                public void call(ResultBean ResultBean) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                } else {
                    ServerUtil.Type = 24300;
                }

                // Link type 2 opens the address in the in-app WebView. Any other type is matched
                // by substring against known paths in order, and the first match that returns ends
                // the click.
                if (mData.getLinkType() == 2) {
                    WebViewActivity.start(mContext, mData.getLinkAddress());
                } else {
                    if (mData.getLinkAddress().contains("/PersonalCenter/BeCurrent")) {
                        BeCurrentAct.start(mContext);
                        return;
                    }
                    if (mData.getLinkAddress().contains("/PersonalCenter/AccountsAndSecurity")) {
                        AccountsAndSecurityAct.start(mContext);
                        return;
                    }
                    if (mData.getLinkAddress().contains("/PersonalCenter/Privacy")) {
                        PrivacyAct.start(mContext);
                        return;
                    }
                    if (mData.getLinkAddress().contains("/PersonalCenter/Address")) {
                        DoVisitVJ(9);
                        AddressActivity.start(mContext);
                        return;
                    }
                    // The gated links below do not return when their module is open; they fall
                    // through to startAppPage. For example, "/Malfunction/MalfunctionList" with
                    // isIsOpen_Enquiry false shows the enquiry coming-soon text and stops. With
                    // the flag true the path goes to startAppPage, and with no setting info at all
                    // the click does nothing.
                    if (mData.getLinkAddress().contains("/InterestClass/RegisterRecordList")) {

                        if (lSettingInfoBean == null) {
                            return;
                        }
                        if (!lSettingInfoBean.isIsOpen_Course()) {
                            showInfo(lSettingInfoBean.getCourseComingSoon());
                            return;
                        }

                    }
                    if (mData.getLinkAddress().contains("/clubBooking/cbRecordList")) {

                        if (lSettingInfoBean == null) {
                            return;
                        }
                        if (!lSettingInfoBean.isClubhouseIsOpening()) {
                            showInfo(lSettingInfoBean.getClubhouseComingSoon());
                            return;
                        }

                    }
                    if (mData.getLinkAddress().contains("/LeaseProduct/GetLeaseRecordList")) {

                        if (lSettingInfoBean == null) {
                            return;
                        }
                        if (!lSettingInfoBean.isIsOpen_BorrowAndReturn()) {
                            showInfo(lSettingInfoBean.getBorrowAndReturnComingSoon());
                            return;
                        }

                    }
                    if (mData.getLinkAddress().contains("/VisitorRegister/RegisterRecordList")) {

                        if (lSettingInfoBean == null) {
                            return;
                        }
                        if (!lSettingInfoBean.isIsOpen_VisitorRegister()) {
                            showInfo(lSettingInfoBean.getVisitorRegisterComingSoon());
                            return;
                        }

                    }
                    if (mData.getLinkAddress().contains("/Malfunction/MalfunctionList")) {

                        if (lSettingInfoBean == null) {
                            return;
                        }
                        if (!lSettingInfoBean.isIsOpen_Enquiry()) {
                            showInfo(lSettingInfoBean.getEnquiryComingSoon());
                            return;
                        }

                    }
                    //其他的正常点击更换界面
                    getAppPageStarterPresenter().startAppPage(mData.getLinkAddress());
                }
            }
        });

        //个人中心设置页面或个人信息事件回调
        adapter.setOnPageDoVisitVJ(new OnPageDoVisitVJ() {
            @Override
            public void OnPage(FunctionInfoBean mData, int position) {
                // Visits are counted only while isVisible is true, with type 24300 and the current
                // UserId.
                if (isVisible) {
                    DoVisitUtil.AddQuantity(mData.getPointId(), 24300, UserId);
                }
            }
        });
    }

    /**
     * Renders from the cache first. The key joins user id, language id and estate id: user "42",
     * language 1 and estate "7" give "Type_42_1_7" in the MMAPID_GetPersonalCenterInfo store. A
     * parsable hit fills the adapter, starts the carousel and requests with true. No user, no
     * language id, an empty string or a null parse instead requests with false and shows animator
     * child 1 until a callback switches it.
     */
    @Override
    protected void initData() {
        //取保存在本地的接口返回
        UserBean mUserLoginBean = MMKVHelper.getUserBean(UserBean.class);
        Integer mLanguageId = OtherServerInterface.getLanguageId();
        String mAppEstateId = OtherServerInterface.getAppEstateId();
        if (mUserLoginBean != null && mLanguageId != null) {
            final String typeFile = MMKVHelper.getObj8Key("MMAPID_GetPersonalCenterInfo",
                    "Type_" + mUserLoginBean.getUserId() + "_" + mLanguageId + "_" + mAppEstateId,
                    String.class);
            if (!TextUtils.isEmpty(typeFile)) {
                Gson mGson = new Gson();
                resultBean = mGson.fromJson(typeFile, PersonalCenterInfoBean.class);
                if (resultBean != null) {
                    adapter.setLists(resultBean.getFunctionTypeList());
                    getCountDownTimer();
                    getPersonalCenterInfoPresenter.GetPersonalCenterInfo(true);
                } else {
                    getPersonalCenterInfoPresenter.GetPersonalCenterInfo(false);
                    mViewAnimator.setDisplayedChild(1);
                }
            } else {
                getPersonalCenterInfoPresenter.GetPersonalCenterInfo(false);
                mViewAnimator.setDisplayedChild(1);
            }
        } else {//没缓存才展示加载页面
            getPersonalCenterInfoPresenter.GetPersonalCenterInfo(false);
            mViewAnimator.setDisplayedChild(1);
        }

        // The setting info refresh runs whether or not the cache hit; its result arrives in
        // showSettingInfoDetailUi.
        mSettingInfoDetailPresenter.updateSettingInfoDetail(2, false);//获取远端
    }


    @Override
    public void showGetPersonalCenterInfoSuccUi(PersonalCenterInfoBean resultBean) {
        try {
            // If equals reports the new bean equal to the held one, the method returns before
            // touching the adapter, the carousel or mMillis, so an unchanged reload leaves the
            // one-hour timer where it was. An exception thrown by equals is printed and the update
            // goes ahead.
            if (this.resultBean != null && resultBean != null && this.resultBean.equals(resultBean)) {//数据无变化
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.resultBean = resultBean;
        adapter.setLists(resultBean.getFunctionTypeList());
        // Child 0 is shown only here, after a list has been set.
        mViewAnimator.setDisplayedChild(0);
        getCountDownTimer();
        mMillis = new DateTime().getMillis();
    }

    @Override
    public void showGetPersonalCenterInfoFailUi(boolean isNetworkError) {
        // Network errors show child 3 and other failures show child 2; the adapter contents and
        // the carousel are not cleared.
        if (isNetworkError) {
            mViewAnimator.setDisplayedChild(3);
        } else {
            mViewAnimator.setDisplayedChild(2);
        }
    }

    //清理Rx
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is null when no list was ever shown, hence the check.
        if (disposable != null) {
            disposable.unsubscribe();
        }
    }


    /**
     * True from initView or onResume until onPause; read by the OnPage callback.
     */
    private boolean isVisible;

    /**
     * 轮询实现
     */

    private void getCountDownTimer() {
        if (disposable != null) {
            disposable.unsubscribe();
        }
        disposable = Observable
                .interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error calls this method again, which starts a fresh interval in place
                        // of the failed one.
                        getCountDownTimer();
                    }

                    @Override
                    public void onNext(Long number) {
                        try {
                            int childCount = mRecyclerView.getChildCount();
                            for (int i = 0; childCount > i; i++) {
                                RecyclerView.ViewHolder mViewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                                if (mViewHolder instanceof PersonalCenterInfoAdapter.Type2Holder) {
                                    final PersonalCenterInfoAdapter.Type2Holder mType1Holder
                                            = (PersonalCenterInfoAdapter.Type2Holder) mViewHolder;
                                    int mCount = (Integer) mType1Holder.mViewPager.getTag();
                                    if (mType1Holder.mViewPager.getCurrentItem() + 1 >= mCount) {
                                        mType1Holder.mViewPager.setCurrentItem(0);
                                    } else {
                                        mType1Holder.mViewPager.setCurrentItem(mType1Holder.mViewPager.getCurrentItem() + 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e("---->", "===" + e.toString(), new Object[0]);
                        }
                    }
                });
    }


    /**
     * Loading, empty and failure states of the setting fetch change nothing, so the cached or
     * previous setting info keeps gating clicks.
     */
    @Override
    public void showLoadingSettingInfoDetailUi() {

    }

    @Override
    public void showEmptySettingInfoDetailUi() {

    }

    /**
     * Takes the bean fetched by the presenter for click gating and, when a user is stored, caches
     * it under "SettingInfo_" plus the user id.
     */
    @Override
    public void showSettingInfoDetailUi() {
        lSettingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();

        UserBean mUserBean = MMKVHelper.getUserBean(UserBean.class);
        if (mUserBean != null && lSettingInfoBean != null) {
            //按用户缓存下设置信息
            MMKVHelper.setObj8Key("SettingInfo", "SettingInfo_" + mUserBean.getUserId(), lSettingInfoBean);
        }
    }

    @Override
    public void showFailSettingInfoDetailUi() {

    }

}
