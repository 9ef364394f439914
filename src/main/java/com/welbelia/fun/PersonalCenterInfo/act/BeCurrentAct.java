/*
 * General settings screen: a push notification toggle, a language picker, cache clearing, a
 * version label that opens the app store, and the current property with a row to switch it.
 * initPresenter attaches SettingPresenter, used for the version text, cache clearing and
 * refreshing user info, and GetAppVersionInfoPresenter, whose success callback opens an update
 * dialog. initView calls mSettingPresenter, so initPresenter must run first, and
 * initOnClickListener needs the views found in initView. The property line is rebuilt in onResume
 * from the user bean in MMKV, so a property switched elsewhere shows up when this screen comes
 * back.
 */
package com.welbelia.fun.PersonalCenterInfo.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.myproperty.impl.MyPropertyActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.PersonalCenterInfo.base.PersonalCenterInfoBaseActivity;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.bean.GetAppVersionInfoResultBean;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.presenter.GetAppVersionInfoPresenter;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.view.inter.GetAppVersionInfoView;
import com.welbelia.fun.UpdateApp.VersionUpdateUtis;
import com.welbelia.fun.personalCenter.R;
import com.welbelia.hkUtils.setting.presenter.SettingPresenter;
import com.welbelia.hkUtils.setting.view.inter.SettingBaseView;
import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

public class BeCurrentAct extends PersonalCenterInfoBaseActivity implements SettingBaseView,GetAppVersionInfoView {

    @Override
    protected int initLayout() {
        return R.layout.personal_center_be_current_act;
    }

    /**
     * Must be attached before initView, which reads the version text through it; the language and
     * clear-cache handlers also use it.
     */
    private SettingPresenter mSettingPresenter;
    private GetAppVersionInfoPresenter getAppVersionInfoPresenter;

    @Override
    protected void initPresenter() {
        mSettingPresenter = new SettingPresenter();
        mSettingPresenter.attachView(this);
        getAppVersionInfoPresenter = new GetAppVersionInfoPresenter();  // 更新App
        getAppVersionInfoPresenter.attachView(this);
    }

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, BeCurrentAct.class));
    }

    @Override
    protected void initView() {
        setTitle(R.string.str_general);
        llUnit = findViewById(R.id.llUnit);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        llLanguage = findViewById(R.id.llLanguage);
        tvLanguage = (TextView) findViewById(R.id.tvLanguage);
        llClearCache = findViewById(R.id.llClearCache);
        tvClearCache = (TextView) findViewById(R.id.tvClearCache);
        llVersionCode = findViewById(R.id.llVersionCode);
        tvVersionCode = (TextView) findViewById(R.id.tvVersionCode);
        ivSelectOff = (ImageView) findViewById(R.id.ivSelectOff);
        // The toggle state is read once here from saved configuration; lDefaultValue then holds it
        // so each tap can flip it without rereading.
        lDefaultValue = AppConfiguration.getInstance().isOpenJpushNotification();
        if (lDefaultValue) {
            ivSelectOff.setImageResource(R.drawable.personal_center_select_on);
        } else {
            ivSelectOff.setImageResource(R.drawable.personal_center_select_off);
        }
        this.getToolbar().setBackgroundColor(SkinCompatResources.getColor(getContext(), com.welbelia.pay.R.color.colorPrimaryDark));
        // Language Mode
        lan = AppConfiguration.chooseObj8LanguageMode(2, 0, 1);
        // lan indexes language_items and comes from chooseObj8LanguageMode with the current mode;
        // the dialog below maps index 0, 1 and 2 to traditional Chinese, English and simplified
        // Chinese, so that mapping, these arguments and the array order must agree.
        tvLanguage.setText(getResources().getStringArray(com.welbelia.countrygarden.altissimo.R.array.language_items)[lan]);
        // Clear Cache
        String strCacheSize = FileUtil.getCacheFileSize(getActivity());
        // Shows the cache size measured now; afterwards the label changes only through the
        // clear-cache success callback.
        tvClearCache.setText(strCacheSize);
        // About
        String versionCode = mSettingPresenter.getVersionNum(getActivity(), false, "2.3.3__3588037f_260112_1124");
        tvVersionCode.setText(versionCode);
    }

    @Override
    protected void initOnClickListener() {
        ivSelectOff.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Flips the flag, saves it, re-registers push after the save, and only then
                // updates the icon to the new value.
                lDefaultValue = !lDefaultValue;
                AppConfiguration.getInstance().setOpenJpushNotification(lDefaultValue);
                AppJpushManager.registerJpushManager();
                if (lDefaultValue) {
                    ivSelectOff.setImageResource(R.drawable.personal_center_select_on);
                } else {
                    ivSelectOff.setImageResource(R.drawable.personal_center_select_off);
                }
            }
        });
        // Language Mode
        llLanguage.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String[] languages = getResources().getStringArray(com.welbelia.countrygarden.altissimo.R.array.language_items);
                builder.setTitle(getString(com.welbelia.basic.R.string.hkUtils_settings_language_setting))
                        .setSingleChoiceItems(languages, lan, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping the language already in use returns early, so nothing is
                                // saved and no restart happens.
                                if (which == lan)
                                    return;
                                Locale mLanguage;
                                // Any index other than 0 or 1 falls through to simplified Chinese;
                                // for example, tapping index 1 saves Locale.ENGLISH.
                                if (which == 0) {
                                    mLanguage = Locale.TRADITIONAL_CHINESE;     // 0
                                } else if (which == 1) {
                                    mLanguage = Locale.ENGLISH;                 // 1
                                } else {
                                    mLanguage = Locale.SIMPLIFIED_CHINESE;  // 2
                                }
                                // The new locale is saved and applied before user info is
                                // refreshed, so the refresh runs under the new language;
                                // MainActivity is then started with CLEAR_TOP, which, when it is
                                // already in the task, finishes the activities above it, this
                                // screen included.
                                AppConfiguration.getInstance().setLanguageMode(mLanguage).commitSave();
                                AppConfiguration.initLanguage();
                                mSettingPresenter.updateCurrentUserInfo();// 语言已经改变， 需要重新获取
                                Intent intent = new Intent(getActivity(), MainActivity.class); //应用程序主页面
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                            // Empty handler, so Cancel only dismisses the dialog and keeps the
                            // current language.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        llClearCache.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // On success the label is set to the formatted size of 0.0 rather than measured
                // again; on failure it keeps the old size.
                mSettingPresenter.clearCache(mContext, new SettingPresenter.HandleStateListener() {
                    @Override
                    public void HandleSucc() {
                        tvClearCache.setText(FileUtil.getFormatFileSize(0.0));
                    }

                    @Override
                    public void HandleFail() {
                    }
                });
            }
        });

        llVersionCode.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Opens the store app when the package com.android.vending is installed, otherwise
                // the store's web page.
                if (VersionUpdateUtis.isAvilible(getActivity(), "com.android.vending")) {
                    VersionUpdateUtis.startAppPlayGoogle(getActivity());
                } else {
                    VersionUpdateUtis.startWebPlayGoogle(getActivity());
                }
            }
        });
    }

    /**
     * Rereads the user bean on every resume so the property line matches any switch made on the
     * property list page.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUserBean = MMKVHelper.getUserBean(UserBean.class);
        initCurrentProperty(mUserBean);
    }

    /**
     * User bean last read in onResume; when it is null the property label keeps its previous text.
     */
    private UserBean mUserBean;

    /**
     * 当前选择的属业
     */
    private void initCurrentProperty(UserBean mUserBean) {
        // A null bean only skips the label; the switch-property listener below is still set.
        if (mUserBean != null) {
            String tvText;   // 属业名称
            String strName;// 屋苑名称
            // Three address forms: building CarPark gives the car-park label, a space, then floor
            // and unit joined by an underscore, e.g. floor B1 and unit 12 give the label followed
            // by B1_12; a single-building estate formats floor and unit with an empty building;
            // otherwise building, floor and unit are all formatted.
            if (mUserBean.getBuilding().equals("CarPark")) {// 车位地址
                tvText = getString(com.welbelia.countrygarden.altissimo.R.string.strings_car_park) + " " + mUserBean.getFloor() + "_" + mUserBean.getUnit();
            } else if (mUserBean.isSingleBuilding()) {
                tvText = Helper_Address.getAddressFormatString1(getActivity(), "", mUserBean.getFloor(), mUserBean.getUnit());
            } else {
                tvText = Helper_Address.getAddressFormatString(getActivity(), mUserBean.getBuilding(), mUserBean.getFloor(), mUserBean.getUnit());
            }
            // The same estate name fills all four language slots, so the name does not change with
            // the language mode.
            strName = LanguageHelper.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(),
                    mUserBean.getEstateName(),
                    mUserBean.getEstateName(),
                    mUserBean.getEstateName(),
                    mUserBean.getEstateName());
            // English appends the estate name after two spaces while other languages put it first,
            // e.g. address A and estate E give "A  E" in English and "E  A" otherwise.
            if (MMKVHelper.getCurrentLanguage().equals(Locale.ENGLISH)) {
                tvText += "  " + strName;
            } else {
                tvText = strName + "  " + tvText;
            }
            tvUnit.setText(tvText);
        }
        // 切换属业
        llUnit.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                MyPropertyActivity.startMyPropertyListPage(getContext());
            }
        });
    }


    @Override
    protected void initData() {

    }

    View llUnit, llLanguage, llClearCache, llVersionCode;
    TextView tvUnit, tvLanguage, tvClearCache, tvVersionCode;
    ImageView ivSelectOff;
    /**
     * lDefaultValue mirrors the saved push setting and lan is the current language's index in
     * language_items.
     */
    boolean lDefaultValue;
    int lan;

    /**
     * Part of SettingBaseView; the user info passed in is ignored here.
     */
    @Override
    public void doAfterGetUserInfo(String info) {

    }

    /**
     * 获取App当前版本更新信息、
     *
     * @param mResultBean
     */
    @Override
    public void showGetAppVersionInfoSuccUi(GetAppVersionInfoResultBean mResultBean) {
        // 强制升级
        if (mResultBean.getUpdateLevel() == 3) {
            // Level 3 builds and shows a new dialog even if one is already visible.
            showUpdateAppDialog(mResultBean);// 弹出对话框
        } else {
            // 普通升级 ,对话框已经展示，则不再显示
            if (mUpdateAppDialog != null && mUpdateAppDialog.isShowing()) {
            } else {
                // Other levels build one only when mUpdateAppDialog is null or not showing, so a
                // level 1 result arriving while a dialog is up is ignored.
                showUpdateAppDialog(mResultBean);// 弹出对话框
            }
        }
    }

    /**
     * Latest dialog from showUpdateAppDialog; each call overwrites it, and its isShowing state
     * decides whether non-forced results show another.
     */
    private AlertDialog mUpdateAppDialog;

    private void showUpdateAppDialog(GetAppVersionInfoResultBean mResultBean) {
        View view = LayoutInflater.from(getActivity()).inflate(com.welbelia.countrygarden.altissimo.R.layout.update_app_dialog, null, false);
        ImageView ivDelete = (ImageView) view.findViewById(com.welbelia.countrygarden.altissimo.R.id.ivDelete);
        TextView tvTitle = (TextView) view.findViewById(com.welbelia.countrygarden.altissimo.R.id.tvTitle);
        WebView mWebView = (WebView) view.findViewById(com.welbelia.countrygarden.altissimo.R.id.mWebView);
        TextView mButton = (TextView) view.findViewById(com.welbelia.countrygarden.altissimo.R.id.mButton);
        // The cast requires mButton's layout background to be a shape drawable; its fill and the
        // title text take the skin's primary colour.
        GradientDrawable My_Button = (GradientDrawable) mButton.getBackground();
        My_Button.setColor(SkinCompatResources.getInstance().getColor(getActivity(), com.welbelia.pay.R.color.colorPrimary));
        tvTitle.setTextColor(SkinCompatResources.getInstance().getColor(getActivity(), com.welbelia.pay.R.color.colorPrimary));
        // Not cancelable, so Back and outside taps do not close it; at level 3 the close icon is
        // hidden too, leaving only the update button.
        mUpdateAppDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
        // 强制升级时不能关闭
        if (ivDelete != null) {
            if (mResultBean.getUpdateLevel() == 3) {
                ivDelete.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }
            // Closing calls the empty fail callback, then dismisses the dialog.
            ivDelete.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    showGetAppVersionInfoFailUi();
                    mUpdateAppDialog.dismiss();
                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setText(mResultBean.getVersionExplain());
        }
        if (mWebView != null) {
            // Release notes from getTextContext are rendered as UTF-8 HTML with no base URL.
            mWebView.loadDataWithBaseURL(null, mResultBean.getTextContext(), "text/html", "utf-8", null);
        }
        mButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Same store choice as the version row; the dialog is not dismissed here.
                if (VersionUpdateUtis.isAvilible(getActivity(), "com.android.vending")) {
                    VersionUpdateUtis.startAppPlayGoogle(getActivity());
                } else {
                    VersionUpdateUtis.startWebPlayGoogle(getActivity());
                }
            }
        });
        mUpdateAppDialog.show();
    }

    /**
     * Empty; the update dialog's close icon calls it, so anything added here runs on close.
     */
    @Override
    public void showGetAppVersionInfoFailUi() {
    }
}
