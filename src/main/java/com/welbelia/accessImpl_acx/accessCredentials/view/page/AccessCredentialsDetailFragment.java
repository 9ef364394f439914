/*
 * Sets up the detail page for one access credential. The builder puts the id in the fragment
 * arguments, and onViewCreated passes it to a detail presenter, attaches it, sets the toolbar
 * title and requests the detail. The four view callbacks (content, fail, loading, empty) are
 * empty, so the page shows only the inflated detail layout whatever the result. onDestroyView
 * detaches the presenter.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsDetailView;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsDetailPresenter;

/**
 * to present the detail info of a AccessCredentials page
 */
public class AccessCredentialsDetailFragment extends AccessCredentialsBaseFragment implements
        AccessCredentialsDetailView {
    /**
     * Simple class name, returned by the builder's getPageTag.
     */
    public static final String PAGE_TAG = AccessCredentialsDetailFragment.class.getSimpleName();

    /**
     * Parcelable builder carrying only the id, which the Parcel constructor reads back with
     * readString in the order writeToParcel wrote it.
     */
    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsDetailFragment> implements Parcelable {

        private String mAccessCredentialsId;

        public Builder(Context context, String accessCredentialsId) {
            super(context);
            mAccessCredentialsId = accessCredentialsId;
        }

        @Override
        public AccessCredentialsDetailFragment create() {
            AccessCredentialsDetailFragment fragment = new AccessCredentialsDetailFragment();
            Bundle bundle = new Bundle();
            // onViewCreated reads the same literal key, so both strings must match.
            bundle.putString("ARG_AccessCredentialsId", mAccessCredentialsId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        //Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null id is written as a null string and read back as null.
            dest.writeString(this.mAccessCredentialsId);
        }

        protected Builder(Parcel in) {
            // This constructor reads from the Parcel without a null check, so it expects a real
            // Parcel, as CREATOR supplies.
            this.mAccessCredentialsId = in.readString();
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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

    /**
     * Created from the argument id in onViewCreated and detached in onDestroyView.
     */
    private AccessCredentialsDetailPresenter mAccessCredentialsDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.acx_accesscredentials_fragment_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getString gives null when the key is missing, and that null goes to the presenter
        // unchanged.
        String accessCredentialsId = getArguments().getString("ARG_AccessCredentialsId");
        mAccessCredentialsDetailPresenter = new AccessCredentialsDetailPresenter(accessCredentialsId);
        mAccessCredentialsDetailPresenter.attachView(this);

        // uiAction only sets the toolbar title, since findViews and setOnInteractListener are
        // empty; the detail request follows it.
        uiAction();
        mAccessCredentialsDetailPresenter.updateAccessCredentialsDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAccessCredentialsDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initArgs() {
    }

    private void findViews(View view) {
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title is a fixed English string rather than a string resource.
        getToolBarManager().setTitle("AccessCredentials Detail");
    }

    private void setOnInteractListener() {
    }

    /**
     * Empty, so the presenter's detail data is never drawn.
     */
    @Override
    public void showAccessCredentialsDetailUi() {
    }

    @Override
    public void showFailAccessCredentialsDetailUi() {

    }

    @Override
    public void showLoadingAccessCredentialsDetailUi() {

    }

    @Override
    public void showEmptyAccessCredentialsDetailUi() {

    }
}
