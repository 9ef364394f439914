/*
 * Shows the user's account, display name, phone and email, and sends the edited phone and email to
 * the presenter on save. The fields are filled from the container activity's user-detail
 * observable when the view is created. They are filled again by doAfterGetUserInfo after the new
 * user string is saved to AppConfiguration. When the save succeeds, doAfterRequestSucc stores the
 * returned string, hides the keyboard for both inputs and shows a dialog that cannot be cancelled;
 * its confirm button finishes the container activity. The presenter is detached in onDestroyView.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.basic.pc_hk.inter.PersonalInformationView;
import com.welbelia.basic.pc_hk.presenter.PersonalInformationPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

/**
 * @ClassName: PersonalInformationFragment
 * @Description: 个人资料
 */
public class PersonalInformationFragment
        extends PersonalCenterBaseFragment<PersonalInformationView, PersonalInformationPresenter>
        implements PersonalInformationView {
    /**
     * Taken from the class's simple name and returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = PersonalInformationFragment.class.getSimpleName();

    /**
     * The two labels are read-only; only the two EditText fields are sent on save.
     */
    TextView mUserAccount;
    TextView mUserName;
    EditText mMobilePhone;
    EditText mEmail;
    Button mSaveBtn;


    /**
     * Returns a new presenter on each call; it handles the save in the save button's listener.
     */
    @Override
    public PersonalInformationPresenter createPresenter() {
        return new PersonalInformationPresenter();
    }


    public PersonalInformationFragment() {

    }

    @Override
    public void doAfterRequestSucc(String loginInfoBeanStr) {
        // The returned string is stored before the dialog appears, so it is already persisted
        // whichever way the page is left.
        AppConfiguration.getInstance()
                .setUserLoginBeanStr(loginInfoBeanStr)
                .commitSave();
        SysRes.showSoftInputOrNot(mMobilePhone, false);
        SysRes.showSoftInputOrNot(mEmail, false);
        // The dialog cannot be cancelled, so the confirm button is the only way out, and it
        // finishes the whole container activity.
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(R.string.Your_future_information_will_subject_setting)
                .setCancelable(false)
                .setPositiveButton(getResourceString(com.welbelia.basic.fun.R.string.util_text_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContainerView.finish();
                    }
                })
                .create().show();
    }

    @Override
    public void doAfterGetUserInfo(String userInfo) {
        AppConfiguration.getInstance()
                .setUserLoginBeanStr(userInfo)
                .commitSave();
        // The not-logged-in exception is swallowed without logging, which leaves the fields
        // unchanged.
        try {
            updateUserInfoUi(AppConfiguration.getInstance().getUserLoginBean());
        } catch (UserNotLoginException ignored) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /*=====START  Data action=======*/

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    /*=====END Data action=======*/

    /*=====START UI action=======*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. Binding fills the view fields that
        // updateUserInfoUi and the save listener use.
        View root = inflater.inflate(R.layout.personal_center_fragment_information, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    /**
     * 所有与《控件-控件事件交互》相关操作，均放在该方法块内
     */
    @SuppressWarnings("EmptyMethod")
    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        if (null != mTitleBarManager) {
            mTitleBarManager
                    .init()
                    .showSave(false)
                    .setTitle(com.welbelia.basic.R.string.hkUtils_pc_personal_information);
        }

        // The fields are filled when the container's observable emits a bean; an error is only
        // printed, and the fields then stay empty.
        getContainerView().getUserDetailPresenter().getUserBeanObservable().subscribe(new Action1<UserBean>() {
            @Override
            public void call(UserBean userBean) {
                updateUserInfoUi(userBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void updateUserInfoUi(UserBean userBean) {
        mUserAccount.setText(userBean.getUserName());
        mUserName.setText(userBean.getUserDisplayName());
        // A stored phone of "N/A" leaves the phone field blank, so that placeholder is never sent
        // back on save.
        if (!"N/A".equals(userBean.getMobilePhone())) {
            mMobilePhone.setText(userBean.getMobilePhone());
        }
        mEmail.setText(userBean.getEmailAll());
    }

    private void setOnInteractListener() {
        OnDebouncedClickListener saveClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();

                // The text is sent as typed, with no trimming or format check in this method.
                String mobilePhone = mMobilePhone.getText().toString();
                String email = mEmail.getText().toString();
                presenter.editUserInfoV3(mContainerView, mobilePhone, email);
            }
        };
        mSaveBtn.setOnClickListener(saveClickListener);
    }

    // 统计页面
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人资料");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人资料");
        MobclickAgent.onPause(getActivity());
        // The keyboard is hidden for both inputs when the page pauses, as it is after a successful
        // save.
        SysRes.showSoftInputOrNot(mMobilePhone, false);
        SysRes.showSoftInputOrNot(mEmail, false);
    }


    @Override
    public void onDestroyView() {
        // The presenter is detached before the base class tears down the view, and only if it is
        // still attached.
        if (presenter != null) {
            if (presenter.isViewAttached()) {
                presenter.detachView(false);
            }
        }
        super.onDestroyView();
    }


    /*=====END UI action=======*/


    public static class Builder extends PersonalCenterFragmentBuilder<PersonalInformationFragment> {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public PersonalInformationFragment create() {
            PersonalInformationFragment fragment = new PersonalInformationFragment();
            // The bundle is empty; the fragment gets its data from the container and the
            // presenter, not from arguments.
            Bundle bundle = new Bundle();
            //最后把bundle赋给fragment
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
