/*
 * Shows the page for creating a lease product and hands the work to LeaseProductCreatorPresenter.
 * Builder.create stores the product id in the fragment arguments. onViewCreated reads the id back,
 * builds and attaches the presenter, binds views with ButterKnife and sets the toolbar title, and
 * only then asks the presenter to update the editor. The presenter reports back through the
 * LeaseProductCreatorView callbacks. onDestroyView releases the bindings and detaches the
 * presenter, and each new view gets a new presenter.
 */
package com.welbelia.fun.lease.leaseproduct.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.presenter.LeaseProductCreatorPresenter;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductBaseFragment;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductCreatorView;

public class LeaseProductCreatorFragment extends LeaseProductBaseFragment implements LeaseProductCreatorView {

    /**
     * Tag handed out by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = "LeaseProductCreatorFragment";

    /**
     * Assigned in onViewCreated and used again in onDestroyView, so it is null until the first
     * view exists.
     */
    private LeaseProductCreatorPresenter mLeaseProductCreatorPresenter;


    /**********************************************************************************************/
    /*****************************   LIFECYCLE                             ************************/
    /**********************************************************************************************/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false inflates without attaching, because the fragment machinery adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.leaseproduct_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the key that Builder.create writes; getArguments() is null for a fragment made
        // without the Builder, so this line would throw.
        String LeaseProductId = getArguments().getString("ARG_LeaseProductId");
        mLeaseProductCreatorPresenter = new LeaseProductCreatorPresenter(LeaseProductId);
        mLeaseProductCreatorPresenter.attachView(this);
        // uiAction reads getView(), which is set only after onCreateView returns, so it must run
        // here and not in onAttach.
        uiAction();

        // Requested last, once the views are bound and the presenter is attached.
        mLeaseProductCreatorPresenter.updateLeaseProductEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from findViews and the presenter link made in onViewCreated; the
        // next onViewCreated builds a new presenter instead of reusing this one.
        ButterKnife.unbind(this);
        mLeaseProductCreatorPresenter.detachView(false);
    }


    /**********************************************************************************************/
    /*****************************   ACTION                                 ************************/
    /**********************************************************************************************/

    void dataAction() {
        //data
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }



    /**********************************************************************************************/
    /*****************************   UI                                 ***************************/
    /**********************************************************************************************/

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // getToolBarManager comes from LeaseProductBaseFragment, and the title is fixed text
        // whatever the product id.
        getToolBarManager().setTitle("New LeaseProduct");
    }


    private void initArgs() {

    }


    private void setOnInteractListener() {

    }


    /**********************************************************************************************/
    /*****************************      CALLBACK                               ********************/
    /**********************************************************************************************/

    @Override
    public void showLeaseProductEditorUI(LeaseProductServerInterface.UploadLeaseProductArg leaseProductDetail) {

    }

    @Override
    public void showUploadEditedLeaseProductSuccUi(LeaseProductServerInterface.UploadLeaseProductArg arg, ResultBean resultBean) {

    }

    @Override
    public void showUploadEditedLeaseProductFailUi(LeaseProductServerInterface.UploadLeaseProductArg arg) {

    }



    /**********************************************************************************************/
    /*****************************   BUILDER                                 **********************/
    /**********************************************************************************************/

    public static class Builder extends BaseLeaseProductFragmentBuilder<LeaseProductCreatorFragment> implements Parcelable {
        /**
         * Carries the caller's product id to create(), which copies it into the fragment's
         * argument bundle.
         */
        private String mLeaseProductId;

        public Builder(Context context, String mLeaseProductId) {
            super(context);
            this.mLeaseProductId = mLeaseProductId;
        }


        @Override
        public LeaseProductCreatorFragment create() {
            // Each call makes a new fragment; an id of "7" puts ARG_LeaseProductId = "7" in the
            // bundle, which onViewCreated reads back.
            LeaseProductCreatorFragment fragment = new LeaseProductCreatorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_LeaseProductId", mLeaseProductId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        /**
         * The null resolves to the single-argument Parcel constructor, so no context is passed and
         * mLeaseProductId stays null; create() then stores a null id.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        protected Builder(Parcel in) {

        }

        /**
         * Android looks up this static CREATOR to rebuild a Builder from a Parcel, which goes
         * through the protected Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

    }
}
