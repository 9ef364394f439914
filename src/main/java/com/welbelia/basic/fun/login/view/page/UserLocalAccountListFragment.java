/*
 * Shows the user names of accounts saved on this device in a plain ListView built in code. The
 * list is read from the shared UserDataModel once, when the view is created, so accounts saved
 * later appear only after the view is recreated. Its Builder carries no data: it creates the
 * fragment with an empty argument Bundle and writes nothing to a Parcel.
 */
package com.welbelia.basic.fun.login.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的帐号列表
 */
public class UserLocalAccountListFragment extends UserBaseFragment<BaseView, BasePresenter<BaseView>> {

    /**
     * The simple class name; the Builder returns it as the page tag.
     */
    public static final String PAGE_TAG = UserLocalAccountListFragment.class.getSimpleName();

    private ListView mAccountLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no layout file; the ListView is the whole page.
        mAccountLv = new ListView(getActivity());
        return mAccountLv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the base can reset the title bar and register the page; the title is
        // set after that.
        super.onViewCreated(view, savedInstanceState);
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(R.string.user_local_account_list_title);
        }
        List<String> names = new ArrayList<>();
        // Keeps the stored order, newest login first.
        for (UserBean userBean : UserDataManager.sUserDataModel.getLocalAccountList()) {
            names.add(userBean.getUserName());
        }
        // simple_list_item_1 shows one text line per row.
        mAccountLv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    public static class Builder extends UserFragmentBuilder<UserLocalAccountListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Nothing is read, matching writeToParcel, which writes nothing; the implicit super call
         * uses the no-argument builder constructor.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public UserLocalAccountListFragment create() {
            UserLocalAccountListFragment fragment = new UserLocalAccountListFragment();
            // An empty Bundle rather than none, so the fragment's arguments are never null when
            // built this way.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // The Parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
