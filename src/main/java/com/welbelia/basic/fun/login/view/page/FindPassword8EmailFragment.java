/*
 * Lets a user who lost their password enter an account name and ask FindPassword8EmailPresenter
 * for a reset. The layout is inflated and bound in onCreateView, the toolbar is set up in
 * onViewCreated, and the reset button's tap reaches onClick through the generated binder. The
 * presenter answers through the FindPassword8EmailView callbacks: closePage leaves the page,
 * showNotProvideEmailUiAction hands the no-email case back to the presenter, and callPsPhone opens
 * the area list in its call-phone mode. Instances are made through the nested Builder.
 */
package com.welbelia.basic.fun.login.view.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welbelia.MerchantModule.bean.ServerResultTypeBean;
import com.welbelia.basic.fun.login.view.base.LoginBaseFragment;
import com.welbelia.basic.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.basic.pc_hk.presenter.FindPassword8EmailPresenter;
import com.welbelia.basic.pc_hk.view.FindPassword8EmailView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.area.impl.AreaActivity;
import com.welbelia.utils.resource.SysRes;

public class FindPassword8EmailFragment extends LoginBaseFragment<FindPassword8EmailView, FindPassword8EmailPresenter> implements FindPassword8EmailView {
    public static final String PAGE_TAG = FindPassword8EmailFragment.class.getSimpleName();

    EditText mResetAccountEt;
    Button mResetAccountBt;
    private ServerResultTypeBean mResetPasswordTypeBean;

    String mUserName;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run before unbinding, because unbind sets mResetAccountEt to null and this
        // call needs that field to turn the soft input off.
        SysRes.showSoftInputOrNot(mResetAccountEt, false);
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.login_fragment_forget_password, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public FindPassword8EmailPresenter createPresenter() {
        return new FindPassword8EmailPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }


    void uiAction() {
        initUI();
    }

    private void initUI() {
        mToolBarManager.show()
                        .setTitle(com.welbelia.basic.R.string.login_forget_password_title);
        // When the configuration's tip-warning flag is on, the reset button's background is
        // replaced with a fixed solid colour.
        if (AppConfiguration.getInstance().isTipWarning()) {
            mResetAccountBt.setBackgroundColor(Color.parseColor("#946F41"));
        }
    }

    public void onClick() {
        // Leading and trailing blanks are trimmed, so input of only spaces counts as empty. That
        // shows the enter-account prompt and makes no presenter call, while "  jo " is sent as
        // "jo".
        String pseudonym = mResetAccountEt.getText().toString().trim();
        if(TextUtils.isEmpty(pseudonym)) {
            showInfo(com.welbelia.basic.R.string.login_lost_enter_account);
            return;
        }
        presenter.findLostPassword8EmailV3(pseudonym);
    }

    @Override
    public void closePage() {
        mContainerView.onBackPressed();
    }

    @Override
    public void showNotProvideEmailUiAction() {
        // The view takes no action of its own here; it passes the no-email case back to the
        // presenter's tip handling.
        presenter.tipOnlyAfterNotProvideEmail();
    }

    public static class Builder extends LoginFragmentBuilder<FindPassword8EmailFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public FindPassword8EmailFragment create() {
            FindPassword8EmailFragment resetPasswordFragment = new FindPassword8EmailFragment();
            // An empty arguments Bundle is attached, so every fragment built here has arguments
            // set.
            resetPasswordFragment.setArguments(new Bundle());
            return resetPasswordFragment;
        }

        @Override
        public String getPageTag() {
            return FindPassword8EmailFragment.PAGE_TAG;
        }
    }


    @Override
    public void callPsPhone() {
        AreaActivity.startAreaListPage(getContext(),"callphone");
    }


}
