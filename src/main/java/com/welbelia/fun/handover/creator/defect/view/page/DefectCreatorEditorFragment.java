/*
 * Hosts the defect editor page. createPresenter builds the editor presenter from the defect id
 * carried in the fragment arguments. Once the view exists, the fragment binds its views, titles
 * the bar and asks the presenter to update the editor. The PreDefectEditorView callbacks all have
 * empty bodies, so presenter results change nothing on screen. Builder is the way to make the
 * fragment, because it puts the id in a Bundle set as the arguments.
 */
package com.welbelia.fun.handover.creator.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectEditorPresenter;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectEditorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.handoverv2.creator.R;


public class DefectCreatorEditorFragment extends PreDefectBaseFragment<PreDefectEditorView, PreDefectEditorPresenter>
        implements PreDefectEditorView {
    public static final String PAGE_TAG = DefectCreatorEditorFragment.class.getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_defect_item_list, container, false);
    }

    @Override
    public PreDefectEditorPresenter createPresenter() {

        // getArguments() is null unless the fragment came from Builder.create() or had arguments
        // set. A missing id key yields null, which is passed on to the presenter as is.
        String preDefectId = getArguments().getString(Builder.ARG_PreDefectId);
        return new PreDefectEditorPresenter(preDefectId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Views are bound and the title set before the presenter is asked to update, so anything it
     * reports to this fragment finds them in place.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updatePreDefectEditor();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle("Test");
    }

    private void initArgs() {

    }

    private void setOnInteractListener() {
    }


    @Override
    public void closePage() {

    }

    @Override
    public void showPreDefectDetailUi() {

    }

    @Override
    public void showEmptyPreDefectDetailUi() {

    }

    @Override
    public void showFailPreDefectDetailUi() {

    }

    @Override
    public void showLoadingPreDefectDetailUi() {

    }

    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showPreDefectModificationUi(HandoverV2DefectServerInterface.UploadPreDefectArg arg) {

    }

    @Override
    public void showPreDefectAdditionUi() {

    }

    @Override
    public void showSelectedPreDefectUiAction(MalfunctionClassBean mCurrentSelectedBean) {

    }


    public static class Builder extends PreDefectFragmentBuilder<DefectCreatorEditorFragment> implements Parcelable {
        public static final String ARG_PreDefectId = "ARG_PreDefectId";
        private String mPreDefectId;

        /**
         * new Builder(null) resolves to the one-argument Parcel constructor, which stores no id.
         * create() then puts a null ARG_PreDefectId in the bundle, and the presenter receives
         * null.
         */
        public static Builder newAdditionInstance(){
            return new Builder(null);
        }

        public Builder(Context context, String preDefectId) {
            super(context);
            mPreDefectId = preDefectId;
        }

        @Override
        public DefectCreatorEditorFragment create() {
            DefectCreatorEditorFragment defectCreatorEditorFragment = new DefectCreatorEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_PreDefectId, mPreDefectId);
            defectCreatorEditorFragment.setArguments(bundle);
            return defectCreatorEditorFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written here and Builder(Parcel) reads nothing, so a builder sent through a
         * Parcel comes back with a null id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * Required by Parcelable to rebuild builders from a Parcel; each rebuilt one goes through
         * the empty Parcel constructor.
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
