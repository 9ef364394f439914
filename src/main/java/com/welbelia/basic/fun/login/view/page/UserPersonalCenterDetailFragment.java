/*
 * Page showing the logged-in user's account name, display name, mobile and email as four lines of
 * one TextView. When the view is created, it sets the title from its arguments and starts
 * UserDetailPresenter.updateUserDetail; the presenter answers through the UserDetailView methods.
 * The loaded, empty and failed callbacks close the loading dialog that the loading state opened.
 * The Builder keeps the title both in the fragment arguments and in its own Parcel, so the title
 * survives recreation of either.
 */
package com.welbelia.basic.fun.login.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.basic.fun.login.presenter.UserDetailPresenter;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.pub.model.bean.UserBean;

/**
 * 登录用户的资料（帐号、姓名、手机、电邮），标题由打开者给出
 */
public class UserPersonalCenterDetailFragment extends UserBaseFragment<UserDetailView, UserDetailPresenter>
        implements UserDetailView {

    public static final String PAGE_TAG = UserPersonalCenterDetailFragment.class.getSimpleName();
    private static final String ARG_TitleText = "ARG_TitleText";

    private TextView mDetailTv;

    @Override
    public UserDetailPresenter createPresenter() {
        // Returns a new presenter on each call.
        return new UserDetailPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDetailTv = new TextView(getActivity());
        // Converts 16dp to pixels: at density 2.0 this gives 32px on each side, and the cast drops
        // any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mDetailTv.setPadding(padding, padding, padding, padding);
        return mDetailTv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getToolBarManager() != null) {
            // The title is read from the arguments the Builder set, so it survives fragment
            // recreation.
            getToolBarManager().setTitle(getArguments().getString(ARG_TitleText));
        }
        // The load starts each time the view is created, including after a return from the back
        // stack.
        presenter.updateUserDetail();
    }

    @Override
    public void showLoadingUserDetailUi() {
        showLoadingDialog(true);
    }

    @Override
    public void showUserDetailUi() {
        dismissLoadingDialog();
        // The presenter stores the bean just before calling this.
        UserBean userBean = presenter.getUserBean();
        // String concatenation prints a null field as the text "null".
        mDetailTv.setText(userBean.getUserName() + "\n" + userBean.getUserDisplayName()
                + "\n" + userBean.getMobilePhone() + "\n" + userBean.getEmailAll());
    }

    @Override
    public void showEmptyUserDetailUi() {
        dismissLoadingDialog();
        // Not logged in clears any details shown earlier.
        mDetailTv.setText("");
    }

    @Override
    public void showFailUserDetailUi() {
        // On failure, whatever text was shown before stays in place.
        dismissLoadingDialog();
    }

    public static class Builder extends UserFragmentBuilder<UserPersonalCenterDetailFragment> implements Parcelable {
        /**
         * Title for the page, passed to the fragment through its arguments.
         */
        private String mTitleText;

        public Builder(Context context, String titleText) {
            super(context);
            mTitleText = titleText;
        }

        protected Builder(Parcel in) {
            // Reads the single string in the order writeToParcel wrote it.
            mTitleText = in.readString();
        }

        @Override
        public UserPersonalCenterDetailFragment create() {
            UserPersonalCenterDetailFragment fragment = new UserPersonalCenterDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TitleText, mTitleText);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor: one string, the title.
            dest.writeString(mTitleText);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
