/*
 * Runs the login screen for adding an account. It restores the saved username, password and
 * remember flags into the form, passes the entered credentials to LoginPresenter, and on success
 * stores the returned account and opens MainActivity. LoginPresenter drives the form through the
 * LoginView callbacks, which read the fields and persist the remember choices in
 * MPSharePreference, while a second ForgetPasswordPresenter lives from onViewCreated to
 * onDestroyView. The forgot-password text opens a bottom selector offering the email reset page or
 * a call dialog, and onResume and onPause report this page to the Umeng analytics agent.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.view.base.LoginBaseFragment;
import com.welbelia.basic.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pc_hk.inter.LoginView;
import com.welbelia.basic.pc_hk.presenter.ForgetPasswordPresenter;
import com.welbelia.basic.pc_hk.presenter.LoginPresenter;
import com.welbelia.basic.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Login4AddAccountFragment extends LoginBaseFragment<LoginView, LoginPresenter> implements LoginView, ForgetPasswordView {
    public static final String PAGE_TAG = Login4AddAccountFragment.class.getSimpleName();
    /**
     * Request code under which onActivityResult expects an estate pick; the picked estate's PS
     * phone is then offered for calling.
     */
    public static final int REQUEST_CODE_select_estate = 1;
    EditText mEditUserName;
    EditText mEditPassWord;
    Button mBtnLogin;
    ImageView mCloseIv;
    TextView mForgetPassword;
    CheckBox mRememberUserName;
    CheckBox mRememberPassWord;
    TextView mLoginTipsTv;

    /**
     * Hold the last credentials submitted with the login button, raw and untrimmed.
     */
    private String mPassWord;
    private String mUserName;
    private ForgetPasswordPresenter mForgetPasswordPresenter;

    @Override
    public LoginPresenter createPresenter() {
        ServerUtil.getBgServerOption().getMasterSecret();
        AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
        AppConfiguration.getInstance().getLanguageMode();
        return new LoginPresenter().setV3Interface();
    }

    @Override
    public void loginSuccess(String message) {
        Toast.Short(mContainerView, com.welbelia.basic.R.string.login_success);

        // The message is the login response JSON. Gson maps it onto a UserBean, which is saved as
        // the local account before the host activity gets RESULT_OK and MainActivity is started.
        UserBean userBean = new Gson().fromJson(message,
                new TypeToken<UserBean>() {
                }.getType());
        UserDataManager.sUserDataModel.saveLocalAccount(userBean);
        getActivity().setResult(Activity.RESULT_OK);

        MainActivity.start(getActivity());
    }


    /**
     * Builds an EstateBean from five string keys of a JSON response and saves it as the current
     * estate. If the text is not JSON or any key is missing, a JSONException is thrown and its
     * trace printed, and null is then stored and saved as the current estate.
     */
    private void saveEstateIfinMultiEstatesApp(String message) {
        EstateBean estateBean = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            String AppEstateId = jsonObject.getString("AppEstateId");
            String EstateId = jsonObject.getString("EstateId");
            String EstateCode = jsonObject.getString("EstateCode");
            String AppCode = jsonObject.getString("AppCode");
            String EstateCss = jsonObject.getString("EstateCss");
            estateBean = new  EstateBean("", AppEstateId,"", EstateId, EstateCode, AppCode, EstateCss);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConfiguration.getInstance()
                .setCurrentSelectedEstate(estateBean)
                .commitSave();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before onCreateView, so nothing reached from here may touch the
        // bound views.
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    @Override
    public String getRegistrationID4Jpush() {
        // Supplies this device's JPush registration ID, read with the container as context, to
        // callers through LoginView.
        return JPushInterface.getRegistrationID(mContainerView);
    }

    @Override
    public void showAccountExpiredUiAction() {
        showInfo(getString(com.welbelia.basic.fun.R.string.utils_User_tips_Invalid_account));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.login_fragment_add_account, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The forget-password presenter is attached only after the views exist, which pairs with
        // its detach in onDestroyView.
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        mForgetPasswordPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mForgetPasswordPresenter.detachView(false);
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.removeToolBarManager();
        // The stored username, password and remember flags go to presenter.init, which can fill
        // the form back through the setEtUi and setCbUi callbacks.
        String username = MPSharePreference.getUsername(mContainerView);
        String password = MPSharePreference.getPassword(mContainerView);
        boolean usernameState = MPSharePreference.getUsernameState(mContainerView);
        boolean passwordState = MPSharePreference.getPasswordState(mContainerView);

        mLoginTipsTv.setText(com.welbelia.basic.R.string.login_tips_no_account);
        presenter.init(mContainerView, username, password, usernameState, passwordState);
    }

    @Override
    public void saveUserNameAndState(String username, boolean usernameState) {
        // Persisted so that the next initViews reads these values back from MPSharePreference.
        MPSharePreference.saveUsername(mContainerView, username);
        MPSharePreference.saveUsernameState(mContainerView, usernameState);
    }


    @Override
    public void savePasswordAndState(String password, boolean passwordState) {
        MPSharePreference.savePassword(mContainerView, password);
        MPSharePreference.savePasswordState(mContainerView, passwordState);
    }

    @Override
    public void setEtUi(String username, String password) {
        // Clearing the field and then appending leaves the cursor after the username, and an empty
        // or null username leaves the field blank.
        mEditUserName.setText("");
        if (!TextUtils.isEmpty(username)){
            mEditUserName.append(username);
        }
        mEditPassWord.setText(password);
    }

    @Override
    public void setCbUi(boolean remenberUserName, boolean remenberPassWord) {
        mRememberUserName.setChecked(remenberUserName);
        mRememberPassWord.setChecked(remenberPassWord);
    }

    @Override
    public String getAccountString() {
        // Returns the raw text, untrimmed, unlike the email reset page, which trims its input.
        return mEditUserName.getText().toString();
    }

    @Override
    public String getPwdString() {
        return mEditPassWord.getText().toString();
    }


    @Override
    public void showCallSettingPhoneUi(String message, String positive, String negative, final CallSettingPhonePresenter.UiCallBack callBack) {
        // The positive button runs the presenter's callback, and the negative button has no
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(mContainerView)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callBack.onConfirmBtnClick();
                    }
                })
                .setNegativeButton(negative, null)
                .show();

    }

    private void setOnInteractListener() {
        mRememberUserName.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state; tapping an unchecked box passes true.
                boolean checked = mRememberUserName.isChecked();
                presenter.clickRemenberUserName(checked);
            }
        });

        mRememberPassWord.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                boolean checked = mRememberPassWord.isChecked();
                presenter.clickRemenberPassWord(checked);
            }
        });

        mCloseIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Hands off to AppApplication.closeApp instead of only popping this page.
                AppApplication.closeApp();
            }
        });

        mBtnLogin.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The field text is copied into mUserName and mPassWord before the presenter call,
                // so those fields hold what was last submitted.
                mUserName = mEditUserName.getText().toString();
                mPassWord = mEditPassWord.getText().toString();
                presenter.doGetUserInfo(mContainerView, mUserName, mPassWord);
            }
        });

        mForgetPassword.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The item order fixes the positions handled below: position 0 opens the email
                // reset page and position 1 offers a call to a fixed number.
                String[] items = new String[] {
                        getString(com.welbelia.ecommerce.R.string.login_lost_via_email_registered),
                        getString(com.welbelia.basic.R.string.login_lost_via_call_office),
                };

                BottomSelectorPopDialog iosPopDialog = new BottomSelectorPopDialog(mContainerView, items, com.welbelia.basic.fun.R.color.colorAccent);
                iosPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                    @Override
                    public void onBtnItemClick(int position) {
                        // Any other position does nothing, and cancelling runs an empty handler.
                        switch (position) {
                            case 0:
                                showFindPassword8EmailUiAction();
                                break;

                            case 1:
                                showCallPhoneDialog("12345678");
                                break;
                        }
                    }

                    @Override
                    public void onCancelBtnClick() {
                    }
                }).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_select_estate:
                // A result without data is ignored; otherwise the selected estate's PS phone is
                // offered in the call dialog.
                if (data == null)
                    return;

                EstateBean selectedEstate = data.getParcelableExtra("EXTRA_selected_estate");
                showCallPhoneDialog(selectedEstate.getPSPhone());
                break;

            // Other request codes go to the base class unchanged.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showCallPhoneDialog(final String psPhone) {
        // The title is the dial prompt string with the number appended directly, such as the
        // prompt followed by 12345678 when called from the selector. Yes calls callPhone with that
        // same number, No only dismisses, and the base showDialog displays the built dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContainerView)
                .setTitle(getResourceString(com.welbelia.basic.fun.R.string.util_toast_dialornot) + psPhone)
                .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_no, null);

        showDialog(alertDialogBuilder);

    }

    @Override
    public void showFindPassword8EmailUiAction() {
        // Opens the email reset page through its Builder, with the container as context.
        new FindPassword8EmailFragment.Builder(mContainerView).display();
    }


    @Override
    public void onResume() {
        super.onResume();
        // 手动统计本页面
        MobclickAgent.onPageStart("登录界面");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume, so each onPageStart has a matching onPageEnd around
        // the time the page is visible.
        MobclickAgent.onPageEnd("登录界面");
        MobclickAgent.onPause(getActivity());
    }


    private void initArgs() {}


    public static class Builder extends LoginFragmentBuilder<Login4AddAccountFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Login4AddAccountFragment create() {
            // Each create returns a new fragment with an empty arguments Bundle, matching the
            // email reset page's Builder.
            Login4AddAccountFragment loginFragment = new Login4AddAccountFragment();
            loginFragment.setArguments(new Bundle());
            return loginFragment;
        }

        @Override
        public String getPageTag() {
            return Login4AddAccountFragment.PAGE_TAG;
        }
    }
}
