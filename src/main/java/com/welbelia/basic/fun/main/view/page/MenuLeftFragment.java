package com.welbelia.basic.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.model.bean.GetAppEstateBean;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.MainBaseFragment;
import com.welbelia.basic.fun.main.view.inter.GetAppEstateListVJView;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.presenter.SettingInfoDetailPresenter;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoDetailView;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;
import com.welbelia.basic.fun.webUrl.presenter.WebUrlPresenter;
import com.welbelia.basic.fun.webUrl.view.inter.WebUrlView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.ciccoin.impl.CICCoinStartActivity;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBeanLoder;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgGetUnReadMsgCountPresenter;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgGetUnReadMsgCountView;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.presenter.GetEasyLifeUrlPresenterV3;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlViewV3;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.userDataTracker.presenter.SidePullGAPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

import rx.functions.Action1;

/**
 * 这个是侧滑菜单部分
 */

public class MenuLeftFragment extends MainBaseFragment
        implements InboxMsgGetUnReadMsgCountView, WebUrlView, GetAppEstateListVJView, GetEasyLifeUrlViewV3, SettingInfoDetailView {

    private WebUrlPresenter mWebUrlPresenter;

    private AlertDialog mLogoutDialog;

    private InboxMsgGetUnReadMsgCountPresenter mInboxMsgGetUnReadMsgCountPresenter;

    private SidePullGAPresenter mSidePullGAPresenter;

    private SettingInfoDetailPresenter mSettingInfoDetailPresenter;


    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSidePullGAPresenter = new SidePullGAPresenter(AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old());
        mSettingInfoDetailPresenter = new SettingInfoDetailPresenter("");
        mSettingInfoDetailPresenter.attachView(this);
        mSidePullGAPresenter.attachView(this);
    }

    @Override public void onDetach() {
        super.onDetach();
        mSidePullGAPresenter.detachView(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.main_fragment_left_menu, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebUrlPresenter = new WebUrlPresenter(1);
        mWebUrlPresenter.attachView(this);
        mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenterV3();
        mGetEasyLifeUrlPresenter.attachView(this);
        initView(view);
        initUi();
        mInboxMsgGetUnReadMsgCountPresenter = new InboxMsgGetUnReadMsgCountPresenter();
        mInboxMsgGetUnReadMsgCountPresenter.attachView(this);
        mInboxMsgGetUnReadMsgCountPresenter.setListener(new InboxMsgGetUnReadMsgCountPresenter.Listener() {
            @Override public void getUnReadMsgCount() {
            }
        });
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUi();
        MobclickAgent.onPageStart("SlideMenu");
        MobclickAgent.onResume(getActivity());
        if (AppConfiguration.getInstance().ifIsLogin()) {
            mSettingInfoDetailPresenter.updateSettingInfoDetail(4, false);
        }
    }

    private void updateUnReadMsgCountUI() {
        if (null == mInboxMsgCountRl) {
            return;
        }
        long count = InboxMsgDataManager.sInboxMsgDataModel.getUnReadMsgCount();
        boolean isShowCount = count > 0 && AppConfiguration.getInstance().ifIsLogin();
        SysRes.setVisibleOrGone(mInboxMsgTv, isShowCount);
        SysRes.setVisibleOrGone(mInboxMsgLl, true);
        String countContent;
        if (count > 99) {
            countContent = "99+";
        } else {
            countContent = count + "";
        }
        mInboxMsgTv.setText(countContent);
        int size = 11;
        size = size - countContent.length();
        mInboxMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SlideMenu");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 页面初始化数据的
     */
    private void initUi() {
        mInboxMsgLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override public void call(UserInterface userInterface) {
                        InboxMsgActivity.start(getActivity());
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        });
        mBookingRecord.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
                if (settingInfoBean == null) {
                    return;
                }
                // 是否开启Clubhouse
                if (!settingInfoBean.isClubhouseIsOpening()) {
                    showInfo(settingInfoBean.getClubhouseComingSoon());
                    return;
                }

                // 预定记录
                String clubBooking$cbRecordList = AppPageUrls.ClubBooking.CbRecordList.newAppLocalInstance();
                getAppPageStarterPresenter().startAppPage(clubBooking$cbRecordList);
                mActivity.closeLeftMenu();
            }
        });

        mVisitorRegistration.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showInfo(com.welbelia.basic.fun.R.string.utils_Coming_Soon);
            }
        });
        //联系我们
        mContactUs.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mSidePullGAPresenter.sendSidePullTracker_ContactusSidePullEnter();
                ContactUsActivity.start(getActivity());
                mActivity.closeLeftMenu();
            }
        });
        //设置
        mSetting.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mSidePullGAPresenter.sendSidePullTracker_SettingSidePullEnter();
                SettingsActivity.start(getActivity());
                mActivity.closeLeftMenu();
            }
        });
        //退出登陆
        mLogout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    showDialog4Logout(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                    mActivity.closeLeftMenu();
                }
            }
        });
        //个人头像和信息
        mUserPictureMenu.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override public void call(UserInterface userInterface) {
                        PersonalCenterActivity.startPersonalCenterHome(getActivity());
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                mActivity.closeLeftMenu();
            }
        });
        //个人动态
        mUriRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                WebViewActivity.start(getActivity(), "file:///android_asset/appPageDemo_IdealGroupTheIcon.html");
            }
        });

        //扫一扫
        RxView.clicks(mQrScanRl).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                QrCodeResultActivity.startQrScanner(getActivity());
                mActivity.closeLeftMenu();
            }
        });

        //购物车
        mShoppingCartRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    RouterManger.TakeoutModuleAppPage.OrderMgt.routerNavigation();
                    mActivity.closeLeftMenu();
                } else {
                    LoginActivity.start(getActivity());
                    mActivity.closeLeftMenu();
                }
            }
        });
        //订单中心
        mOrderCenterRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    mGetEasyLifeUrlPresenter.getWebUrl(17);
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();

            }
        });
        //我的积分
        mMyIntegralRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    mGetEasyLifeUrlPresenter.getWebUrl(10);
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });
        //我的优惠卷
        mVoucherRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    mGetEasyLifeUrlPresenter.getWebUrl(16);
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });
        //租赁中心
        mLeaseMain.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    LeaseProductActivity.startLeaseProductListPage(getContext());
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });
        SysRes.setVisibleOrGone(mUriRl, false);
    }

    private AppPageStarterPresenter getAppPageStarterPresenter() {
        return ((MainActivity) getActivity()).getAppPageStarterPresenter();
    }

    private void showDialog4Logout(Context context) {
        if (null == mLogoutDialog) {
            mLogoutDialog = new AlertDialog.Builder(getActivity()).setTitle(com.welbelia.basic.R.string.personCenter_Confirm_Logout)
                                                                  .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_confirm,
                                                              new DialogInterface.OnClickListener() {
                            /**
                             * This method will be invoked when a button in the dialog is clicked.
                             *
                             * @param dialog The dialog that received the click.
                             * @param which The button that was clicked (e.g.
                             *            {@link DialogInterface#BUTTON1}) or the position of the item clicked.
                             */
                            @Override public void onClick(DialogInterface dialog, int which) {
                                /**确定退出登陆*/
                                rea2ConfirmLogout();
                            }
                        })
                                                                  .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_cancel, null)
                                                                  .create();
        }
        mLogoutDialog.show();
    }

    private void rea2ConfirmLogout() {
        EstateBean estateBean = new EstateBean("F84A28DF2064C37A", "N/A", "", "N/A", "", "", "");
        AppConfiguration.getInstance().setCurrentSelectedEstate(estateBean).commitSave();
        AppApplication.initModuleConfig();
        // GA 登出侧拉
        mSidePullGAPresenter.sendSidePullTracker_LogoutSidePullEnter();
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        FulDataManager.sCache.clearLocalFulMatter();//清除数据
        DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
        GetMalfunctionBookSettingResultBeanLoder.getInstance().setResultBean(null);
        LoginActivity.start(getContext());
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showWebUrlDetailUi(WebUrlBean webUrlBean) {
        getContainerView().getAppPageStarterPresenter().startAppPage(webUrlBean.getWebUrl());
    }

    @Override
    public void showLoadingWebUrlDetailUi() {

    }

    @Override
    public void showFailWebUrlDetailUi() {

    }

    @Override
    public void showEmptyWebUrlDetailUi() {

    }

    @Override
    public void showGetAppEstateListVJSuccUi(GetAppEstateBean getAppEstateBean) {
        getAppPageStarterPresenter().startAppPage(getAppEstateBean.getWebUrl());
        mActivity.closeLeftMenu();
    }

    @Override
    public void showGetAppEstateListVJFailUi() {

    }

    @Override
    public void showGetWebUrlSuccUi(long id) {
        EasyLifeUrlBean easyLifeUrlBean = mGetEasyLifeUrlPresenter.getWebUrlString();
        if (id == 1006) {
            if (MMKVHelper.getUserBean(UserBean.class) == null) {
                LoginActivity.start(getActivity());
            } else {
                showIdentityInvalidationUiAction(getResourceString(com.welbelia.basic.fun.R.string.utils_User_tips_1006));
            }
        }
        if (easyLifeUrlBean == null) {
            return;
        }
        if (id == 10) {
            if (easyLifeUrlBean != null && !TextUtils.isEmpty(easyLifeUrlBean.getWebUrl())) {
                WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl());
            } else {
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                CICCoinStartActivity.start(getActivity());
            }
        }
        //星级。电商。订单中心
        if (id == 17) {
            if (easyLifeUrlBean != null && !TextUtils.isEmpty(easyLifeUrlBean.getWebUrl())) {
                WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl());
            } else {
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                String goShopEcommerce$ecOrderCenterList = AppPageUrls.GoShopEcommerce.EcOrderCenterList.newAppLocalInstance();
                getAppPageStarterPresenter().startAppPage(goShopEcommerce$ecOrderCenterList);
            }

        }
        //星级。电商。优惠卷
        if (id == 16) {
            if (easyLifeUrlBean != null && !TextUtils.isEmpty(easyLifeUrlBean.getWebUrl())) {
                WebViewActivity.start(getActivity(), easyLifeUrlBean.getWebUrl());
            } else {
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                String goShopEcommerce$ecMyVoucherList = AppPageUrls.GoShopEcommerce.EcMyVoucherList.newAppLocalInstance();
                getAppPageStarterPresenter().startAppPage(goShopEcommerce$ecMyVoucherList);
            }
        }

    }

    @Override
    public void showGetWebUrlSuccUi() {

    }

    @Override
    public void showEmptyGetWebUrlUi() {

    }

    @Override
    public void showFailGetWebUrlUi() {

    }

    @Override
    public void showLoadingGetWebUrlUi() {

    }

    private GetEasyLifeUrlPresenterV3 mGetEasyLifeUrlPresenter;
    // Views below are bound by MenuLeftFragment$$ViewBinder
    RelativeLayout mLayoutMenu;
    LinearLayout mInboxMsgLl;
    LinearLayout mInboxMsgCountRl;
    TextView mInboxMsgTv;
    ImageView mUserPictureMenu;
    LinearLayout mUriRl;
    LinearLayout mQrScanRl;
    LinearLayout mShoppingCartRl;
    LinearLayout mOrderCenterRl;
    LinearLayout mMyIntegralRl;
    LinearLayout mVoucherRl;
    LinearLayout mBookingRecord;
    LinearLayout mVisitorRegistration;
    LinearLayout mContactUs;
    View mSetting;
    TextView mLogout;
    LinearLayout mLeaseMain;
    ImageView mSidebarBg;

    @Override
    public void showLoadingSettingInfoDetailUi() {

    }

    @Override
    public void showSettingInfoDetailUi() {
        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
        String sidebarBgCss = settingInfoBean.getSidebarBgCss();

        Glide.with(getContext()).load(sidebarBgCss).into(mSidebarBg);

        // 是否开启Clubhouse
        boolean hasClubhouse = settingInfoBean.isHasClubhouse();
        boolean clubhouseIsOpening = settingInfoBean.isClubhouseIsOpening();
        if (hasClubhouse && clubhouseIsOpening) {
            mBookingRecord.setVisibility(View.VISIBLE);
        } else {
            mBookingRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailSettingInfoDetailUi() {

    }

    @Override
    public void showEmptySettingInfoDetailUi() {

    }
}
