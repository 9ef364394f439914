/*
 * Area-creation page. The nested Builder packs an area id into the fragment arguments, and
 * onViewCreated reads it back to build an AreaCreatorPresenter that drives this fragment through
 * the AreaCreatorView callbacks. onAttach runs argument setup. onViewCreated attaches the
 * presenter, binds views, sets the toolbar title and requests the editor update. onDestroyView
 * unbinds the views and detaches the presenter.
 */
package com.welbelia.fun.area.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.ResultBean;
import com.welbelia.fun.area.presenter.AreaCreatorPresenter;
import com.welbelia.fun.area.view.base.AreaBaseFragment;
import com.welbelia.fun.area.view.base.BaseAreaFragmentBuilder;
import com.welbelia.fun.area.view.inter.AreaCreatorView;

public class AreaCreatorFragment extends AreaBaseFragment implements AreaCreatorView {

    public static final String PAGE_TAG = AreaCreatorFragment.class.getSimpleName();
    private AreaCreatorPresenter mAreaCreatorPresenter;

    /**
     * Runs before any view exists, so only argument setup happens here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment machinery.
        return inflater.inflate(R.layout.area_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments come from Builder.create under this exact key; a fragment built without
        // the Builder has no arguments bundle. The id may be null, as from newAdditionInstance.
        String areaId = getArguments().getString("ARG_AreaId");
        // A new presenter is made each time the view is created, paired with the detach in
        // onDestroyView.
        mAreaCreatorPresenter = new AreaCreatorPresenter(areaId);
        mAreaCreatorPresenter.attachView(this);
        uiAction();
        // Requested only after the presenter is attached and views are bound, so callbacks find
        // both ready.
        mAreaCreatorPresenter.updateAreaEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in findViews before the presenter is detached.
        ButterKnife.unbind(this);
        mAreaCreatorPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView is non-null here because this runs from onViewCreated, after onCreateView
        // returned the layout.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle("New Area");
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showAreaEditorUI(AreaServerInterface.UploadAreaArg uploadAreaParam) {

    }

    @Override
    public void showUploadEditedAreaSuccUi(AreaServerInterface.UploadAreaArg uploadAreaParam, ResultBean resultBean) {

    }

    @Override
    public void showUploadEditedAreaFailUi(AreaServerInterface.UploadAreaArg uploadAreaParam) {

    }

    /**
     * Parcelable page builder whose create() stores mAreaId under the key onViewCreated reads.
     */
    public static class Builder extends BaseAreaFragmentBuilder<AreaCreatorFragment> implements Parcelable {
        /**
         * Parcelable requires this public static CREATOR; createFromParcel goes through the Parcel
         * constructor.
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

        private String mAreaId;

        public Builder(Context context, String areaId) {
            super(context);
            this.mAreaId = areaId;
        }

        /**
         * Reads nothing, and writeToParcel writes nothing, so a Builder restored from a parcel
         * carries a null mAreaId.
         */
        protected Builder(Parcel parcel) {

        }

        /**
         * The single null argument resolves to the one-argument Parcel constructor, so no context
         * is given and mAreaId stays null, yielding a page with a null area id.
         */
        public static Builder newAdditionInstance() {
            Builder builder = new Builder(null);
            return builder;
        }

        @Override
        public AreaCreatorFragment create() {
            AreaCreatorFragment fragment = new AreaCreatorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_AreaId", mAreaId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // Equals the class simple name, "AreaCreatorFragment".
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }
    }
}
