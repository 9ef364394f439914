/*
 * Sets up a page for creating an access credential. A builder stores an id in the fragment
 * arguments, and onViewCreated reads it back, hands it to a creator presenter, sets the toolbar
 * title and asks the presenter to update the editor. The three editor and upload callbacks are
 * empty, so presenter results change nothing on screen. onDestroyView detaches the presenter.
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
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsCreatorView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsCreatorPresenter;

/**
 * to present create a new AccessCredentials page
 */
public class AccessCredentialsCreatorFragment extends AccessCredentialsBaseFragment implements
        AccessCredentialsCreatorView {
    /**
     * Simple class name, returned by the builder's getPageTag.
     */
    public static final String PAGE_TAG = AccessCredentialsCreatorFragment.class.getSimpleName();

    /**
     * Parcelable builder whose only parcelled state is the credential id; the Context passed to
     * the public constructor is not written to the Parcel.
     */
    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsCreatorFragment> implements Parcelable {

        private String mAccessCredentialsId;

        /**
         * The id may be null; create() then stores a null string, and onViewCreated reads it back
         * as null.
         */
        public Builder(Context context, String accessCredentialsId) {
            super(context);
            mAccessCredentialsId = accessCredentialsId;
        }

        @Override
        public AccessCredentialsCreatorFragment create() {
            AccessCredentialsCreatorFragment fragment = new AccessCredentialsCreatorFragment();
            Bundle bundle = new Bundle();
            // onViewCreated reads the same literal key, so the two strings must stay identical.
            bundle.putString("ARG_AccessCredentialsId", mAccessCredentialsId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public static Builder newAdditionInstance() {
            // The only one-argument constructor is Builder(Parcel), so this passes a null Parcel,
            // which that constructor does not read. The id stays null, and the page receives a null
            // id.
            return new Builder(null);
        }

        //Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The id is written here, and the Parcel constructor reads it back. A builder rebuilt
         * from a Parcel therefore carries the same id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAccessCredentialsId);
        }

        protected Builder(Parcel in) {
            mAccessCredentialsId = in != null ? in.readString() : null;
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
     * Created with the argument id and attached in onViewCreated, and detached in onDestroyView.
     */
    private AccessCredentialsCreatorPresenter mAccessCredentialsCreatorPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction reaches only the empty initArgs, so no loading starts on attach.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list item layout; no views are looked up from it.
        View rootView = inflater.inflate(R.layout.acx_accesscredentials_item_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key and a null id stored by create() both give null here, and that null
        // reaches the presenter unchanged.
        String accessCredentialsId = getArguments().getString("ARG_AccessCredentialsId");
        mAccessCredentialsCreatorPresenter = new AccessCredentialsCreatorPresenter(accessCredentialsId);
        mAccessCredentialsCreatorPresenter.attachView(this);

        // The toolbar title is set before the presenter is asked to update the editor.
        uiAction();
        mAccessCredentialsCreatorPresenter.updateAccessCredentialsEditor();
    }

    /**
     * Empty, so the editor data produced by the presenter is never shown.
     */
    @Override
    public void showAccessCredentialsEditorUI(AccessCredentialsServerInterface.UploadAccessCredentialsArg param) {
    }

    @Override
    public void showUploadEditedAccessCredentialsFailUi(AccessCredentialsServerInterface.UploadAccessCredentialsArg param) {
    }

    /**
     * Also empty, so neither upload outcome gives any feedback on this page.
     */
    @Override
    public void showUploadEditedAccessCredentialsSuccUi(AccessCredentialsServerInterface.UploadAccessCredentialsArg param, ResultBean resultBean) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAccessCredentialsCreatorPresenter.detachView(false);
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
        getToolBarManager().setTitle("New AccessCredentials");
    }

    private void setOnInteractListener() {
    }
}
