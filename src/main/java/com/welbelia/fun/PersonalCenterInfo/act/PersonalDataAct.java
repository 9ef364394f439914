/*
 * Shows the stored user's display name, phone, email and round avatar, and links its rows to the
 * personal-center screens where they are changed. Data comes only from the MMKV user bean, re-read
 * in every onResume so changes made in those screens appear on return. With no stored user the
 * fields are emptied and a placeholder avatar is shown. No presenter is used, so initPresenter and
 * initData are empty.
 */
package com.welbelia.fun.PersonalCenterInfo.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.PersonalCenterInfo.base.PersonalCenterInfoBaseActivity;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.view.OnDebouncedClickListener;

import skin.support.content.res.SkinCompatResources;

public class PersonalDataAct extends PersonalCenterInfoBaseActivity {
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, PersonalDataAct.class));
    }

    View llUserAvatar;
    ImageView userAvatarIv;
    View llName;
    TextView tvName;
    View llTel;
    TextView tvTel;
    View llEmail;
    TextView tvEmail;

    @Override
    protected int initLayout() {
        return com.welbelia.fun.personalCenter.R.layout.personal_center_personal_data_act;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        setTitle(com.welbelia.basic.R.string.hkUtils_pc_personal_information);
        llUserAvatar = findViewById(com.welbelia.fun.personalCenter.R.id.llUserAvatar);
        userAvatarIv = (ImageView) findViewById(com.welbelia.fun.personalCenter.R.id.userAvatarIv);
        llName = findViewById(com.welbelia.fun.personalCenter.R.id.llName);
        tvName = (TextView) findViewById(com.welbelia.fun.goShop.R.id.tvName);
        llTel = findViewById(com.welbelia.fun.personalCenter.R.id.llTel);
        tvTel = (TextView) findViewById(com.welbelia.fun.personalCenter.R.id.tvTel);
        llEmail = findViewById(com.welbelia.fun.personalCenter.R.id.llEmail);
        tvEmail = (TextView) findViewById(com.welbelia.fun.personalCenter.R.id.tvEmail);

        // The toolbar colour is taken through SkinCompatResources, so it follows the current skin
        // rather than a fixed resource value.
        getToolbar().setBackgroundColor(SkinCompatResources.getColor(getContext(), com.welbelia.pay.R.color.colorPrimaryDark));
    }

    UserBean mUserLoginBean;

    /**
     * Without a user bean, every text field is cleared and the avatar is set to the white
     * placeholder, so values from a previous session do not stay visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUserLoginBean = MMKVHelper.getUserBean(UserBean.class);
        if (mUserLoginBean != null) {
            updateUi(mUserLoginBean);
        } else {
            Drawable drawable = getResources().getDrawable(com.welbelia.countrygarden.altissimo.R.mipmap.pull_side_ic_login);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tvName.setText("");
            tvTel.setText("");
            tvEmail.setText("");
            new ImageBuilder().setRoundedCircle().display(userAvatarIv, com.welbelia.fun.personalCenter.R.drawable.personal_information_photo_white);
        }
    }

    @Override
    protected void initOnClickListener() {
        // The avatar row opens the personal-center home, the phone and email rows both open the
        // personal information screen, and the name row's click does nothing.
        llUserAvatar.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PersonalCenterActivity.startPersonalCenterHome(mContext);
            }
        });
        llName.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            }
        });
        llTel.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PersonalCenterActivity.startPersonalInformation(mContext);
            }
        });
        llEmail.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PersonalCenterActivity.startPersonalInformation(mContext);
            }
        });
    }

    /**
     * The name falls back to the user name when the nickname is empty. Phone and email show
     * str_Not_Provide when empty or the literal "N/A", so an email of "N/A" displays the
     * not-provided text instead. The avatar URL is loaded as a circle with personal_center_user as
     * the default image.
     */
    private void updateUi(UserBean mUserLoginBean) {
        if (TextUtils.isEmpty(mUserLoginBean.getNickName())) {
            tvName.setText(mUserLoginBean.getUserName());
        } else {
            tvName.setText(mUserLoginBean.getNickName());
        }
        if (TextUtils.isEmpty(mUserLoginBean.getMobilePhone()) || "N/A".equals(mUserLoginBean.getMobilePhone())) {
            tvTel.setText(com.welbelia.fun.personalCenter.R.string.str_Not_Provide);
        } else {
            tvTel.setText(mUserLoginBean.getMobilePhone());
        }

        if (TextUtils.isEmpty(mUserLoginBean.getEmail()) || "N/A".equals(mUserLoginBean.getEmail())) {
            tvEmail.setText(com.welbelia.fun.personalCenter.R.string.str_Not_Provide);
        } else {
            tvEmail.setText(mUserLoginBean.getEmail());
        }

        new ImageBuilder().setDefaultImageRes(com.welbelia.fun.personalCenter.R.drawable.personal_center_user).setRoundedCircle().display(userAvatarIv, mUserLoginBean.getAvatar());
    }

    @Override
    protected void initData() {
    }
}
