/*
 * Fragment screen where the logged-in user changes their password: it shows the user's name and
 * avatar, collects the old password, the new one and its repeat, and passes them to the presenter
 * on submit. The login bean is read when the fragment attaches, and the widgets are bound in
 * onCreateView; both happen before onViewCreated fills in the name and avatar and installs the
 * click listener. doAfterRequestSucc closes the container, and doAfterGetUserInfo saves new user
 * data and refreshes the shown name. The nested Builder creates empty-argument instances and
 * reports the page tag, while onResume and onPause report page timing to the analytics agent.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.basic.pc_hk.inter.ReplacePasswordView;
import com.welbelia.basic.pc_hk.presenter.ReplacePasswordPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

/***
 *  重置密码
 */
public class ReplacePasswordFragment extends PersonalCenterBaseFragment<ReplacePasswordView, ReplacePasswordPresenter>
        implements ReplacePasswordView {
    /**
     * Returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = ReplacePasswordFragment.class.getSimpleName();


    /**
     * Logged-in user read in onAttach. It stays null on first attach when no user is logged in,
     * and initViews then leaves the name and avatar unset.
     */
    private UserBean mUserBean;

    // 以下控件由 ReplacePasswordFragment$$ViewBinder 绑定
    ImageView mUserPictureIv;
    TextView mUserName;
    EditText mUserPassword;
    EditText mNewPassword;
    EditText mNewPasswordAgain;
    Button mSubmitBtn;


    /**
     * 添加对应的Presenter对象到Activity中管理
     */
    @Override
    public ReplacePasswordPresenter createPresenter() {
        ReplacePasswordPresenter replacePasswordPresenter = new ReplacePasswordPresenter();
        return replacePasswordPresenter;
    }

    @Override
    public void doAfterRequestSucc(String requestResultStr) {
        // The response text is ignored; any success simply closes the hosting container.
        mContainerView.finish();
    }


    @Override
    public void doAfterGetUserInfo(String userInfoStr) {
        //信息保存
        AppConfiguration.getInstance().setUserLoginBeanStr(userInfoStr).commitSave();
        //重载UI用户信息
        try {
            // Reads back the bean that was just saved instead of parsing userInfoStr here. A
            // not-logged-in result is swallowed and the name stays as it was. Only the name label
            // changes, while the avatar and mUserBean keep their earlier values.
            UserBean userBean = AppConfiguration.getInstance().getUserLoginBean();
            mUserName.setText(userBean.getUserName());
        } catch (UserNotLoginException e) {
        }
    }


    public static class Builder extends PersonalCenterFragmentBuilder<ReplacePasswordFragment> {

        public Builder(Context context) {
            super(context);

        }

        @Override
        public ReplacePasswordFragment create() {
            // The bundle stays empty because no arguments are needed; user data comes from
            // AppConfiguration in onAttach instead.
            ReplacePasswordFragment f = new ReplacePasswordFragment();
            //参数传递（Bundle）
            Bundle bundle = new Bundle();
            f.setArguments(bundle);
            return f;
        }


        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


    }//end Builder


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView and onViewCreated, so mUserBean is already set when
        // initViews reads it.
        this.dataAction();
    }

    /**
     * 数据处理
     */
    private void dataAction() {
        this.initArgs();
    }


    /**
     * 读取登录用户信息
     */
    private void initArgs() {
        try {
            mUserBean = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            // Not logged in: the trace is printed and mUserBean keeps what it held before, which
            // is null on first attach.
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        rootView = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.personal_center_fragment_replace_password, container, false);
        // Must run before onViewCreated calls uiAction, because initViews and
        // setOnInteractListener dereference the bound widgets.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.uiAction();
    }


    /**
     * UI处理
     */
    void uiAction() {
        this.initUI();
    }


    /**
     * UI初始化
     */
    private void initUI() {
        this.initViews();
        this.setOnInteractListener();
    }


    /**
     * 初始化View
     */
    private void initViews() {
        // When a title bar exists, its submit text is hidden and the page title is set.
        if (mTitleBarManager != null) {
            mTitleBarManager.init().showSubmitTv(false).setTitle(com.welbelia.basic.R.string.hkUtils_pc_replace_password);
        }
        if (mUserBean != null) {
            //加载用户信息
            String userName = mUserBean.getUserName();
            // The avatar is then loaded as a round image with a default photo resource configured.
            mUserName.setText(userName);
            //加载用户图片
            new ImageBuilder().setDefaultImageRes(com.welbelia.countrygarden.altissimo.R.drawable.personal_information_photo_default).
                    setRoundedCircle().display(mUserPictureIv, mUserBean.getAvatar());
        }
    }

    /**
     * 交互响应事件
     */
    private void setOnInteractListener() {
        // One debounced listener serves both the submit button and the title bar's submit text, so
        // either one sends the same request. The three fields are read at click time and passed on
        // as typed; this class does no checks of its own.
        OnDebouncedClickListener onClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The values are read in a different order than they are passed: editPasswordV3
                // receives old, new, then repeat, after the container.
                String newPwd = mNewPassword.getText().toString();
                String oldPwd = mUserPassword.getText().toString();
                String againPwd = mNewPasswordAgain.getText().toString();
                //请求
                presenter.editPasswordV3(mContainerView, oldPwd, newPwd, againPwd);

            }
        };
        mSubmitBtn.setOnClickListener(onClickListener);
        mTitleBarManager.clickSubmitTv(onClickListener);
    }

    /**
     *  onResume和onPause()两个命令打点生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so the analytics agent can pair the
        // start of the page with its end.
        MobclickAgent.onPageStart("重置密码");
        MobclickAgent.onResume(getActivity()); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("重置密码");
        MobclickAgent.onPause(getActivity());
        // All three inputs are hidden in turn because any one of them may hold focus when the page
        // pauses.
        SysRes.showSoftInputOrNot(mUserPassword,false);//收起软键盘
        SysRes.showSoftInputOrNot(mNewPassword,false);
        SysRes.showSoftInputOrNot(mNewPasswordAgain,false);
    }


    @Override
    public void onDestroyView() {
        // Detaches this view from the presenter before the base class tears down the view. It does
        // so only when a presenter exists and is still attached.
        if( presenter != null && presenter.isViewAttached() ){
            presenter.detachView(false);
        }
        super.onDestroyView();

    }
}
