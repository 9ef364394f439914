/*
 * Builds and drives the settings preference screen. onCreate loads the preference XML, and
 * onCreateView attaches the setting and disclaimer presenters and fills in the language, cache,
 * version, disclaimer, notification and current-property entries. While resumed, the fragment
 * refreshes the property summary and listens for shared preference changes until onPause. A cache
 * click clears the cache through the presenter. A language change saves and applies the locale and
 * restarts the main screen, and a notification change saves the switch and re-registers push.
 * Login and authority UI requests are forwarded to the hosting SettingsActivity.
 */
package com.welbelia.basic.fun.settings.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBasePreferenceFragment;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.myproperty.impl.MyPropertyActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.setting.presenter.SettingPresenter;
import com.welbelia.basic.setting.view.inter.SettingBaseView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.functions.Action1;

/**
 * 设置
 */
public class SettingsFragment extends CaBasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener,SettingBaseView,DisclaimerView {

    /**
     * Keys must match the settings preference XML; findPreference gives null for an unknown key,
     * and each init method uses the result without a check.
     */
    private static final String PREF_KEY_CACHE_CLEAR = "clear_cache";
    private static final String PREF_KEY_VERSION = "version";
    private static final String PREF_KEY_COMMENT = "score_comment";
    private static final String PREF_KEY_disclaim = "disclaim";
    public static final String PREF_KEY_CURRENT_PROPERTY = "current_property";
    public static final String PREF_KEY_LANGUAGE = "language_mode";
    public static final String PREF_KEY_FONT_SIZE = "text_size";
    public static final String PREF_KEY_NOTIFICATION = "notification";

    /**
     * Set in onAttach, where the cast fails unless the host is a SettingsActivity; the
     * UI-forwarding callbacks below rely on it.
     */
    private SettingsActivity activity;
    private SettingPresenter mSettingPresenter;
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingsActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设定");
        MobclickAgent.onResume(getActivity());
        //刷新当前物业的信息
        initCurrentProperty();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设定");
        MobclickAgent.onPause(getActivity());
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Presenters are created before the init calls because initVersion uses mSettingPresenter;
        // the preferences already exist because onCreate loaded them before this method runs.
        mSettingPresenter = new SettingPresenter();
        mSettingPresenter.attachView(this);
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);
        initLanguage();
        initClearCache();
        initVersion();
        initDisclaimer();
        initNotification();
        initCurrentProperty();
        return inflater.inflate(R.layout.settings_fragment_home, container, false);
    }

    /**
     * Sets the switch from the stored push setting in AppConfiguration rather than from the
     * preference's own saved value.
     */
    private void initNotification() {
        SwitchPreference preference= (SwitchPreference) findPreference(PREF_KEY_NOTIFICATION);
        preference.setChecked(AppConfiguration.getInstance().isOpenJpushNotification());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenters attached in onCreateView.
        mSettingPresenter.detachView(false);
        mDisclaimerPresenter.detachView(false);
    }


    private void initLanguage() {
        ListPreference preference = (ListPreference) findPreference(PREF_KEY_LANGUAGE);
        // The returned index is used both to pick the summary from language_items and as the
        // list's selected index, so it must lie within that array.
        int langId = AppConfiguration.chooseObj8LanguageMode(2, 0, 1);
        String[] languageEntries = getResources().getStringArray(R.array.language_items);
        preference.setSummary(languageEntries[langId]);
        preference.setValueIndex(langId);
    }

    private void initClearCache() {
        final Preference preference = findPreference(PREF_KEY_CACHE_CLEAR);
        // Shows the formatted cache size; clicks go to this class's onPreferenceClick, which
        // clears the cache and resets this summary.
        preference.setSummary(FileUtil.getCacheFileSize(getActivity()));
        preference.setOnPreferenceClickListener(this);
    }

    private void initVersion() {
        Preference preference = findPreference(PREF_KEY_VERSION);
        String softWareVersionNum = mSettingPresenter.getVersionNum(getActivity(), false, "2.1.0__b0633d54_230331_1624");
        preference.setSummary(softWareVersionNum);
    }

    private void initScoreComment() {
        Preference preference = findPreference(PREF_KEY_COMMENT);
        Intent storeIntent = mSettingPresenter.getAppStortIntent(getActivity());
        preference.setIntent(storeIntent);
    }

    /**
     * Returns the host activity, so the result is null before attach and after detach; the
     * property click handler passes it to MyPropertyActivity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    private void initDisclaimer() {
        Preference preference = findPreference(PREF_KEY_disclaim);
        preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Returning true marks the click as handled; any dialog comes back through
                // showDisclaimerUi.
                mDisclaimerPresenter.showDisclaimer();
                return true;
            }
        });
    }

    /**
     * Runs from onCreateView and on every onResume. If getUserLoginBean throws, userInfo stays
     * null and the summary is left as it was, but the click listener is still set. If only
     * getSettingInfo throws, the user bean is already set and the summary is still built.
     */
    private void initCurrentProperty() {
        Preference preference = findPreference(PREF_KEY_CURRENT_PROPERTY);
        UserBean userInfo = null;
        try {
            userInfo = AppConfiguration.getInstance().getUserLoginBean();
            AppConfiguration.getInstance().getSettingInfo();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        String itemStr = "";
        if (userInfo != null) {
            String houseNumStr ="";
            // Chooses between three address formats. Car park units show the car park label and
            // then floor and unit, so floor 2 and unit 15 give the label followed by " 2_15".
            // Single-building estates format without a building, and other estates include
            // building, floor and unit. getBuilding must not return null here.
            if (userInfo.getBuilding().equals("CarPark")){
                houseNumStr = getString(R.string.strings_car_park)+" "+userInfo.getFloor()+"_"+userInfo.getUnit();
            }else if (userInfo.isSingleBuilding()){
                houseNumStr= Helper_Address.getAddressFormatString1(getActivity(),"",userInfo.getFloor(),userInfo.getUnit());
            }else{
                houseNumStr= Helper_Address.getAddressFormatString(getActivity(),userInfo.getBuilding(),userInfo.getFloor(),userInfo.getUnit());
            }
            // All four language variants are the same estate name, so the result is that name in
            // every language.
            String estateName = LanguageHelper.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(),userInfo.getEstateName(), userInfo.getEstateName(),
                    userInfo.getEstateName(),userInfo.getEstateName());
            // English puts the unit before the estate name, and other languages put the estate
            // first, with two spaces between them in both cases.
            if (MMKVHelper.getCurrentLanguage().equals(Locale.ENGLISH)) {
                itemStr = houseNumStr + "  "  + estateName;
            }else {
                itemStr = estateName + "  " + houseNumStr;
            }
            preference.setSummary(itemStr);
        }
        preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                MyPropertyActivity.startMyPropertyListPage(getContext());
                return true;
            }
        });

    }

    @Override
    public void showDisclaimerUi(String appDisclaimer, String logcat) {
        // appDisclaimer becomes the dialog title and logcat the HTML body; required is false, so
        // the dialog can be cancelled and the button shows the confirm text.
        showDisclaimerDialog(getActivity(),appDisclaimer,logcat,false,null);
    }

    public static void showDisclaimerDialog(Context context, String dialogTitle,String content,boolean required, View.OnClickListener confirmBtnListener) {
        // Does nothing for a non-Activity context, since the dialog needs an activity window to
        // show in.
        if (!(context instanceof Activity)){
            return;
        }
        final View v = View.inflate(context, com.welbelia.fun.goShop.R.layout.settings_layout_disclaimer_dialog,null);
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        WebView webView = (WebView) v.findViewById(com.welbelia.fun.goShop.R.id.msgWv_settings_layout_disclaimer_dialog);
        // Renders the content as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        TextView confirmBtn = (TextView) v.findViewById(com.welbelia.fun.goShop.R.id.agreeBtn_settings_layout_disclaimer_dialog);
        // When required, the button keeps its layout text and the dialog cannot be cancelled, so
        // this button is the only way to close it.
        if (!required){
            confirmBtn.setText(com.welbelia.basic.fun.R.string.util_text_confirm);
        }
        confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Dismisses before calling the listener; the listener receives the dialog's root
                // view, not the button.
                lDialog.dismiss();
                if (confirmBtnListener != null) {
                    confirmBtnListener.onClick(v);
                }
            }
        });

        lDialog.setTitle(dialogTitle);
        lDialog.setView(v);
        lDialog.setCancelable(!required);
        lDialog.show();
    }


    @Override
    public boolean onPreferenceClick(final Preference preference) {
        String key = preference.getKey();
        if (key.equals(PREF_KEY_CACHE_CLEAR)) {
            Activity activity = getActivity();
            mSettingPresenter.clearCache(activity, new SettingPresenter.HandleStateListener() {
                @Override
                public void HandleSucc() {
                    preference.setSummary(FileUtil.getFormatFileSize(0.0));
                }

                @Override
                public void HandleFail() {

                }
            });
        }
        return true;
    }



    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Called only between onResume and onPause. The language value is parsed as an int: 0
        // gives traditional Chinese, 1 gives English and any other number gives simplified
        // Chinese. A non-numeric value throws NumberFormatException.
        switch (key)
        {
            case  PREF_KEY_LANGUAGE:
                String language_mode = ( sharedPreferences.getString(key,null));
                int mode = Integer.parseInt(language_mode);
                Locale locale=null;
                if (mode== 0)
                    locale= Locale.TRADITIONAL_CHINESE;
                else if (mode== 1)
                    locale= Locale.ENGLISH;
                else locale= Locale.SIMPLIFIED_CHINESE;
                // Order matters here. The locale is saved, then applied to the app, then sent to
                // the server, and only after that is the main screen brought back so it shows the
                // new language.
                AppConfiguration.getInstance().setLanguageMode(locale).commitSave();
                // init app 的语言
                AppConfiguration.initLanguage();
                // 通知服务端语言
                mSettingPresenter.updateCurrentUserInfoV3();
                // 重启主页面
                Intent intent = new Intent(getActivity() , MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task,
                // including this settings screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            case   PREF_KEY_NOTIFICATION:

                // After 500 ms on this thread's looper, the switch value is read back with a
                // default of true, saved to AppConfiguration, and push registration is run again
                // with the new setting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isCheck = sharedPreferences.getBoolean(key,true);
                        // 保存配置信息
                        AppConfiguration.getInstance().setOpenJpushNotification(isCheck).commitSave();
                        // 执行 初始化 jpush notification
                        AppJpushManager.registerJpushManager();
                    }
                },500);
                break;

        }

    }

    @Override
    public void showKickOutUi(String kickOutTips) {
       // Forwards to the host activity, which is null if this is called before onAttach; the
       // permission and identity callbacks below work the same way.
       activity.showKickOutUi(kickOutTips);
    }

    @Override
    public void doAfterGetUserInfo(String currentLan) {

    }

    @Override
    public void showPermissionRejectUi(String tip) {
        activity.showPermissionRejectUi(tip);
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationTips) {
        activity.showIdentityInvalidationUi(identityInvalidationTips);
    }

    @Override
    public void showUserLoginUi() {
       // Starts the host's login flow; the resulting user is ignored and errors are only printed.
       activity.showUserLoginUiAction()
               .subscribe(new Action1<UserInterface>() {
                   @Override
                   public void call(UserInterface userInterface) {

                   }
               }, new Action1<Throwable>() {
                   @Override
                   public void call(Throwable throwable) {
                       throwable.printStackTrace();
                   }
               });
    }

    private void initArgs() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        // Loads the preference hierarchy before onCreateView, whose init methods look up these
        // preferences by key.
        addPreferencesFromResource(R.xml.settings);
    }
}
