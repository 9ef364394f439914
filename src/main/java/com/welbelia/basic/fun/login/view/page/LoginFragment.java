/*
 * Drives the login screen. Saved credentials are restored into the form, and the login button
 * stays enabled only while both fields hold non-blank text. The entered account goes to
 * LoginPresenter, and results return through the LoginView, ForgetPasswordView and
 * MyPropertyOperationsView callbacks. In loginSuccess the JSON becomes a UserBean: normal mode
 * saves the user and estate, registers push, delays a login broadcast and lets setProperty choose
 * the unit before MainActivity opens. Add-account mode instead asks whether to switch to the new
 * account or keep the previous userBeanTemp.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.login.model.MPSharePreference;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.base.LoginBaseFragment;
import com.welbelia.basic.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyOperationPresenter;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyOperationsView;
import com.welbelia.basic.fun.myproperty.view.page.MyPropertyMultiListFragment;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pc_hk.inter.LoginView;
import com.welbelia.basic.pc_hk.presenter.ForgetPasswordPresenter;
import com.welbelia.basic.pc_hk.presenter.LoginPresenter;
import com.welbelia.basic.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.basic.utils.HawkUtils;
import com.welbelia.fun.area.impl.AreaActivity;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBeanLoder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginFragment extends LoginBaseFragment<LoginView, LoginPresenter> implements LoginView, ForgetPasswordView, MyPropertyOperationsView {

    /**
     * Holds the simple class name, "LoginFragment", and is the value Builder.getPageTag reports.
     */
    public static final String PAGE_TAG = LoginFragment.class.getSimpleName();
    /**
     * 登录界面中用户名输入框
     */
    EditText mEditUserName;
    /**
     * 密码输入框
     */
    EditText mEditPassWord;
    /**
     * 登录按钮
     */
    Button mBtnLogin;

    /**
     * These package-private view fields are assigned by LoginFragment$$ViewBinder in onCreateView
     * and nulled by its unbind. Renaming or removing one requires the binder to change with it.
     */
    ImageView mLogo;
    ImageView mCloseIv;
    TextView mForgetPassword;

    CheckBox mRememberUsernamePasswordCb;
    TextView mHelpTv;
    ///////用户名和密码记录选择条////////
    CheckBox mRememberUserName;
    CheckBox mRememberPassWord;
    TextView mLoginTipsTv;

    /**
     * mPassWord and mUserName keep the last values sent from the login button. The username is
     * trimmed and the password is kept exactly as typed.
     */
    private String mPassWord;

    private String mUserName;
    private ForgetPasswordPresenter mForgetPasswordPresenter;
    /**
     * Records the index picked in setProperty's unit selector dialog, starting at 0.
     */
    int mCheckedpropertyItem = 0;

    /**
     * onActivityResult handles only this request code; its result carries the chosen estate, whose
     * phone number is then offered for dialing.
     */
    public static final int REQUEST_CODE_select_estate = 1;


    private MyPropertyOperationPresenter mMyPropertyOperationPresenter;
    /**
     * Holds the add-account choice dialog built by showDialogLogin, so a later call can dismiss
     * the previous one first.
     */
    private AlertDialog mLogoutDialog;

    public LoginFragment() {

    }

    /**
     * Reached from onViewCreated after the views are bound and both helper presenters are
     * attached, so every view field is set here.
     */
    void uiAction() {
        initUI();
    }

    /**
     * Stored credentials are loaded into the views first, and the click and text listeners are
     * attached afterwards.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initArgs() {
    }

    @Override
    public LoginPresenter createPresenter() {
        ServerUtil.getBgServerOption().getMasterSecret();
        AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
        AppConfiguration.getInstance().getLanguageMode();
        return new LoginPresenter().setV3Interface();
    }


    /**
     * Asks JPush for this device's registration id, using the container activity as the context.
     */
    @Override
    public String getRegistrationID4Jpush() {
        return JPushInterface.getRegistrationID(mContainerView);
    }


    /**
     * Shows the invalid-account text from a string resource through showInfo when the account is
     * reported expired.
     */
    @Override
    public void showAccountExpiredUiAction() {
        showInfo(getString(com.welbelia.basic.fun.R.string.utils_User_tips_Invalid_account));
    }

    /**
     * ButterKnife.bind finds LoginFragment$$ViewBinder and fills the view fields from the freshly
     * inflated layout. Inflating with attachToRoot false leaves adding the view to the container
     * to the fragment machinery.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _View = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.login_fragment_main, container, false);
        ButterKnife.bind(this, _View);
        return _View;
    }

    /**
     * Both helper presenters are created and attached before uiAction, so the listeners and
     * callbacks that reach them later find them ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        mForgetPasswordPresenter.attachView(this);
        mMyPropertyOperationPresenter = new MyPropertyOperationPresenter();
        mMyPropertyOperationPresenter.attachView(this);
        uiAction();
    }

    /**
     * Detaches the two presenters attached in onViewCreated, passing false each time. The
     * presenter from createPresenter is left to the base class.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mForgetPasswordPresenter.detachView(false);
        mMyPropertyOperationPresenter.detachView(false);
    }

    private void initViews() {
        // Casting getActivity to LoginActivity requires this fragment to be hosted by
        // LoginActivity. The toolbar is kept only in add-account mode and removed otherwise.
        if (!((LoginActivity) getActivity()).isAddAccount) {
            mToolBarManager.removeToolBarManager();
        }
        // setPaintFlags replaces the whole flag set with UNDERLINE_TEXT_FLAG alone, which drops
        // anti-aliasing, so the following line turns it back on. The help text gets the same two
        // steps.
        mForgetPassword.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mForgetPassword.getPaint().setAntiAlias(true);
        mHelpTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHelpTv.getPaint().setAntiAlias(true);
        // The stored username, password and both remember flags are read from MPSharePreference
        // and handed to presenter.init together with the container as context.
        String username = MPSharePreference.getUsername(mContainerView);
        String password = MPSharePreference.getPassword(mContainerView);
        boolean saveUsernameState = MPSharePreference.getUsernameState(mContainerView); //sp中保存的记住用户名状态
        boolean savePasswordState = MPSharePreference.getPasswordState(mContainerView); //sp中保存的记住密码状态
        mLoginTipsTv.setText(com.welbelia.basic.R.string.login_tips_no_account);
        presenter.init(mContainerView, username, password, saveUsernameState, savePasswordState);

    }

    /**
     * Writes the username and its remember flag as a pair. These are the same two values that
     * initViews reads back on the next visit.
     */
    @Override
    public void saveUserNameAndState(String username, boolean saveUsernameState) {
        MPSharePreference.saveUsername(mContainerView, username);
        MPSharePreference.saveUsernameState(mContainerView, saveUsernameState);
    }

    /**
     * Writes the password and its remember flag together, matching the reads of getPassword and
     * getPasswordState in initViews.
     */
    @Override
    public void savePasswordAndState(String password, boolean savePasswordState) {
        MPSharePreference.savePassword(mContainerView, password);
        MPSharePreference.savePasswordState(mContainerView, savePasswordState);
    }

    /**
     * 初始化UI，分别是用户名，用户密码
     *
     * @param username:String
     * @param password:String
     */
    @Override
    public void setEtUi(String username, String password) {

        // The field is cleared and the username appended, so an empty or null username leaves it
        // blank. The button is enabled only when both values are non-empty and is not disabled
        // here otherwise. In add-account mode both fields are then blanked, so a saved "bob"/"pw"
        // is shown and immediately erased.
        mEditUserName.setText("");
        boolean notEmpty = !TextUtils.isEmpty(username);
        if (notEmpty)
            mEditUserName.append(username);
        mEditPassWord.setText(password);

        if (notEmpty && !TextUtils.isEmpty(password)) {
            mBtnLogin.setEnabled(true);
        }
        if (getContainerView().isAddAccount) {
            mEditPassWord.setText("");
            mEditUserName.setText("");
        }
    }

    @Override
    public void setCbUi(boolean rememberUserName, boolean rememberPassword) {
        // setChecked does not fire the OnClickListeners set in setOnInteractListener, so restoring
        // these states never reaches the presenter's click handlers.
        mRememberUserName.setChecked(rememberUserName);
        mRememberPassWord.setChecked(rememberPassword);
    }

    @Override
    public String getAccountString() {
        // Returns the raw text, untrimmed, unlike the login button path, which trims the username
        // before sending it.
        return mEditUserName.getText().toString();
    }

    @Override
    public String getPwdString() {
        return mEditPassWord.getText().toString();
    }

    @Override
    public void showCallSettingPhoneUi(final String msg, final String pos, final String neg, final CallSettingPhonePresenter.UiCallBack uiCallBack) {
        // The positive button runs uiCallBack.onConfirmBtnClick, and the negative button has no
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(mContainerView)
                .setMessage(msg)
                .setPositiveButton(pos,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uiCallBack.onConfirmBtnClick();
                            }
                        })
                .setNegativeButton(neg, null)
                .show();
    }


    //region INIT LISTENER
    private void setOnInteractListener() {
        // A CheckBox toggles before its click listener runs, so isChecked gives the state after
        // this click, and that new state is what the presenter receives.
        mRememberUserName.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                boolean checkUsername = mRememberUserName.isChecked();
                presenter.clickRemenberUserName(checkUsername);
            }
        });
        mRememberPassWord.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                boolean checkPassword = mRememberPassWord.isChecked();
                presenter.clickRemenberPassWord(checkPassword);
            }
        });
        // The container's back handling runs first. In add-account mode the activity is also
        // finished.
        mCloseIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                getContainerView().onBackPressed();
                if (getContainerView().isAddAccount)
                    getActivity().finish();
            }
        });
        // The trimmed username and the untrimmed password are kept in fields and sent to
        // doGetUserInfo. For example, " bob " with " pw" is sent as "bob" and " pw". A successful
        // reply comes back through loginSuccess.
        mBtnLogin.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mUserName = mEditUserName.getText().toString().trim();
                mPassWord = mEditPassWord.getText().toString();
                presenter.doGetUserInfo(mContainerView, mUserName, mPassWord);

            }
        });
        mForgetPassword.setOnClickListener(
                new OnDebouncedClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        showMethodPathInLogCat();

                        // The dialog shows the email option at position 0 and the call-office
                        // option at position 1.
                        String[] methods = {getString(com.welbelia.ecommerce.R.string.login_lost_via_email_registered), getString(com.welbelia.basic.R.string.login_lost_via_call_office)};
                        BottomSelectorPopDialog bottomSelectorPopDialog = new BottomSelectorPopDialog(mContainerView, methods, com.welbelia.basic.fun.R.color.colorAccent);
                        bottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {

                            @Override
                            public void onCancelBtnClick() {

                            }

                            @Override
                            public void onBtnItemClick(int pos) {
                                // Position 1 opens the area list in "callphone" mode; any other
                                // position, including 0, opens the email recovery page.
                                if (pos == 1) {
                                    AreaActivity.startAreaListPage(getContext(),"callphone");
                                } else {
                                    showFindPassword8EmailUiAction();
                                }
                            }
                        });
                        bottomSelectorPopDialog.show();


                    }
                }
        );

        // textWatcher is attached to the password field and pwdTextWatcher to the username field,
        // and both apply the same rule. The button is enabled only when both trimmed texts are
        // non-empty, so username "bob" with password "   " leaves it disabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = mEditPassWord.getText().toString().trim();
                boolean showLoginBtn = !TextUtils.isEmpty(pwd)
                        && !TextUtils.isEmpty(mEditUserName.getText().toString().trim());
                mBtnLogin.setEnabled(showLoginBtn);
            }
        };
        mEditPassWord.addTextChangedListener(textWatcher);

        TextWatcher pwdTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean showLoginBtn = !TextUtils.isEmpty(mEditPassWord.getText().toString().trim())
                        && !TextUtils.isEmpty(mEditUserName.getText().toString().trim());
                mBtnLogin.setEnabled(showLoginBtn);
            }
        };
        mEditUserName.addTextChangedListener(pwdTextWatcher);

        // Help opens the same AreaActivity list as the call option, but in "help" mode.
        mHelpTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();

                AreaActivity.startAreaListPage(getContext(),"help");
            }
        });

    }

    /**
     * Resets the current estate to a placeholder bean filled with "N/A" and empty values, then
     * reinitialises module config and clears the logged-in user. It also re-registers push, clears
     * the follow-up cache, deletes every cached HoaOwnerInfoCacheBean row through LitePal and
     * drops the cached malfunction book setting. The add-account confirm calls it before saving
     * the new user, so its setUserLoginBean(null) cannot erase that user.
     */
    private void rea2ConfirmLogout(){
        EstateBean estateBean = new EstateBean("F84A28DF2064C37A", "N/A", "", "N/A", "", "", "");
        AppConfiguration.getInstance().setCurrentSelectedEstate(estateBean).commitSave();
        AppApplication.initModuleConfig();

        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        FulDataManager.sCache.clearLocalFulMatter();
        DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
        GetMalfunctionBookSettingResultBeanLoder.getInstance().setResultBean(null);

    }


    /**
     * Commits the user bean first and only then runs AppApplication.init.
     */
    public static void saveUserBean(UserBean lUserBean) {
        AppConfiguration.getInstance().
                setUserLoginBean(lUserBean)
                .commitSave();
        AppApplication.init();
    }

    /**
     * 保存用户选择的小区数据的单例
     *
     * @param userBean UserBean
     */
    public static void saveEstateIfinMultiEstatesApp(UserBean userBean) {
        // Builds the current estate from the user's app estate id and name, with the same leading
        // constant as rea2ConfirmLogout and the other values empty. It commits that estate and
        // then reinitialises module config.
        String appEstateId = userBean.getAppEstateId();
        String estateName = userBean.getEstateName();
        EstateBean estateBean = new EstateBean("F84A28DF2064C37A", appEstateId, estateName, "", "", "","");
        AppConfiguration.getInstance().setCurrentSelectedEstate(estateBean).commitSave(); // Save in the cache
        AppApplication.initModuleConfig();
    }
    //endregion

    private void saveUser(UserBean userBean) {
        // The settings cache is destroyed before the new user and estate are saved. The login
        // broadcast is posted to go out 2000 ms later through mContainerView, after push
        // registration, the MainActivity start and finish() have already run.
        SettingDataManager.destroyCache();
        AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
        saveEstateIfinMultiEstatesApp(userBean);
        final Intent lLoginIntent = new Intent("android.intent.action.LOGIN_BROADCAST");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mContainerView.sendBroadcast(lLoginIntent);
            }
        }, 2000);
        AppJpushManager.registerJpushManager();
        MainActivity.start(getContext());
        getActivity().finish();
    }

    private void showCallPhoneDialog(final String pPhone) {
        // The title is the dial prompt resource followed directly by the phone number. Yes calls
        // callPhone with that number, and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContainerView)
                .setTitle(
                        getResourceString(com.welbelia.basic.fun.R.string.util_toast_dialornot)
                                + pPhone)
                .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                callPhone(pPhone);
                            }
                        });
        builder.setNegativeButton(com.welbelia.basic.fun.R.string.util_text_no, null);

        showDialog(builder);
    }

    @Override
    public void showFindPassword8EmailUiAction() {
        new FindPassword8EmailFragment.Builder(mContainerView).display();
    }

    private void setProperty(UserBean pLoginUserBean) {
        // Any unit flagged as default ends the scan. The user then goes straight to MainActivity
        // with RESULT_OK, and no property edit is made.
        boolean isAdded = false;
        for (MyPropertyBean bean : pLoginUserBean.getDefaultUnitData()) {
            if (bean.isDefaultUnit()) {
                isAdded = true;
                break;
            }
        }
        if (isAdded) {
            getActivity().setResult(Activity.RESULT_OK);
            MainActivity.start(getActivity());
            getActivity().finish();
        } else {
            final List<MyPropertyBean> userData = pLoginUserBean.getDefaultUnitData();
            // With exactly one unit, that unit is made the default without asking. With zero or
            // several units, the selector branch runs, so an empty list shows a dialog with no
            // items.
            if (userData.size() == 1) {
                MyPropertyBean rea2Bean = userData.get(0);
                mMyPropertyOperationPresenter.editMyProperty(
                        rea2Bean.getKeyId(),
                        rea2Bean.getBuilding(),
                        rea2Bean.getUnit(),
                        rea2Bean.getFloor()
                );
            } else {
                String[] items = new String[userData.size()];
                int i = 0;
                for (MyPropertyBean bean : userData) {
                    String address = null;
                    // Type "1" is formatted by Helper_Address. Type "2" joins the parts as
                    // building, space, floor, underscore, unit, so "B", "3", "A" gives "B 3_A".
                    // Any other type leaves a null entry at that index.
                    if (bean.getPropertyType().equals("1")) {
                        address = Helper_Address.getAddressFormatString(getActivity(), bean.getBuilding(), bean.getFloor(), bean.getUnit());

                    } else if (bean.getPropertyType().equals("2")) {
                        address = (bean.getBuilding() + " " + bean.getFloor() + "_" + bean.getUnit());
                    }
                    items[i] = (address);
                    i++;
                }
                BottomSelectorPopDialog selectorDialog = new BottomSelectorPopDialog(mContainerView, items, com.welbelia.basic.fun.R.color.colorAccent);
                selectorDialog.setListener(new BottomSelectorPopDialog.Listener() {
                    @Override
                    public void onCancelBtnClick() {
                    }

                    @Override
                    public void onBtnItemClick(int pos) {
                        // The chosen position indexes the same userData list that built the items,
                        // so item i edits unit i. Navigation then waits for
                        // showEditMyPropertySuccUi.
                        mCheckedpropertyItem = pos;
                        MyPropertyBean selected = userData.get(pos);
                        mMyPropertyOperationPresenter.editMyProperty(
                                selected.getKeyId(),
                                selected.getBuilding(),
                                selected.getUnit(),
                                selected.getFloor()
                        );
                    }
                });
                selectorDialog.show();
            }
        }
    }

    @Override
    public void showEditMyPropertySuccUi(MyPropertyServerInterface.EditMyPropertyArg arg, ResultBean resultBean) {
        // Ends the same way as setProperty's default-unit branch: RESULT_OK is set, MainActivity
        // starts and the login activity finishes.
        getActivity().setResult(Activity.RESULT_OK);
        MainActivity.start(getActivity());
        getActivity().finish();
    }

    @Override
    public void showEditMyPropertyFailUi(MyPropertyServerInterface.EditMyPropertyArg arg) {
        // 请求失败：提示已由 presenter 显示，留在登录页
    }

    private void dealSuccWhenAddAccountMode(UserBean userBean) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    //region LIFECYCLE

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; a result under this request code counts only when its data
        // is non-null. The estate's PS phone is then offered through showCallPhoneDialog, and any
        // other request code goes to the superclass.
        if (REQUEST_CODE_select_estate == requestCode) {
            //处理电话逻辑
            //首先判断是否有返回值
            if (data == null) return;
            EstateBean estate = data.getParcelableExtra("EXTRA_selected_estate");

            String psPhone = estate.getPSPhone();
            showCallPhoneDialog(psPhone);
        }

        else super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, so each
        // resume pairs with one pause in Umeng's page timing.
        MobclickAgent.onPageStart("登录界面");
        MobclickAgent.onResume(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
        MobclickAgent.onPause(getActivity());
    }


    /**
     * create returns a new fragment with an empty argument Bundle, and getPageTag returns PAGE_TAG
     * so the base builder can identify the page.
     */
    public static class Builder extends LoginFragmentBuilder<LoginFragment> {


        public Builder(Context pContext) {
            super(pContext);
        }

        @Override
        public LoginFragment create() {
            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return LoginFragment.PAGE_TAG;
        }
    }

    /**
     * 登录接口的请求成功执行的回调
     *
     * @param json:String
     */
    @Override
    public void loginSuccess(String json) {
        // The whole reply is parsed into a UserBean with Gson. HawkUtils.putUserBean gets the
        // add-account flag and the previous userBeanTemp before the code branches on that same
        // flag.
        Toast.Short(mContainerView, com.welbelia.basic.R.string.login_success);
        Gson gson = new Gson();
        UserBean userBean = gson.fromJson(json, new TypeToken<UserBean>() {
        }.getType());
        HawkUtils.putUserBean(userBean, getContainerView().isAddAccount, getContainerView().userBeanTemp);
        if (getContainerView().isAddAccount)
            showDialogLogin(userBean);
        else {
            // Normal login saves the user, then its estate, registers push, adds the account to
            // both multi-account caches and posts the login broadcast 2000 ms later. setProperty
            // then decides where the user goes next.
            AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
            saveEstateIfinMultiEstatesApp(userBean);
            AppJpushManager.registerJpushManager();
            MyPropertyMultiListFragment.addUserBean2Cache(userBean);
            MyPropertyMultiListFragment.saveUserBeanInMultiAccountCache(userBean);
            final Intent lLoginIntent = new Intent("android.intent.action.LOGIN_BROADCAST");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mContainerView.sendBroadcast(lLoginIntent);
                }
            }, 2000);
            setProperty(userBean);
        }
    }

    private void showDialogLogin(final UserBean lUserBean) {
        // Any earlier dialog is dismissed and cleared, so the null check below always passes and
        // each call builds a new dialog bound to this lUserBean.
        if (mLogoutDialog != null) {
            mLogoutDialog.dismiss();
            mLogoutDialog = null;
        }
        if (mLogoutDialog == null) {
            mLogoutDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(com.welbelia.countrygarden.altissimo.R.string.login_in_the_right_now_str)
                    .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // rea2ConfirmLogout runs first so its reset of the user and estate
                            // happens before the new account is cached and committed. The confirm
                            // path then repeats the normal-login steps and ends in setProperty.
                            rea2ConfirmLogout();
                            MyPropertyMultiListFragment.addUserBean2Cache(lUserBean, getContainerView().userBeanTemp);
                            MyPropertyMultiListFragment.saveUserBeanInMultiAccountCache(lUserBean);
                            AppConfiguration.getInstance().setUserLoginBean(lUserBean).commitSave();
                            saveEstateIfinMultiEstatesApp(lUserBean);
                            final Intent lLoginIntent = new Intent("android.intent.action.LOGIN_BROADCAST");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mContainerView.sendBroadcast(lLoginIntent);
                                }
                            }, 2000);
                            AppJpushManager.registerJpushManager();
                            setProperty(lUserBean);
                        }
                    })
                    .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel still caches the new account for later switching. It restores
                            // userBeanTemp as the logged-in user and its estate, then goes back
                            // and finishes, with no broadcast and no push registration.
                            MyPropertyMultiListFragment.addUserBean2Cache(lUserBean, getContainerView().userBeanTemp);
                            MyPropertyMultiListFragment.saveUserBeanInMultiAccountCache(lUserBean);
                            AppConfiguration.getInstance().setUserLoginBean(getContainerView().userBeanTemp).commitSave();
                            saveEstateIfinMultiEstatesApp(getContainerView().userBeanTemp);
                            getContainerView().onBackPressed();
                            getActivity().finish();
                        }
                    })
                    .create();
        }
        mLogoutDialog.show();
    }
}
