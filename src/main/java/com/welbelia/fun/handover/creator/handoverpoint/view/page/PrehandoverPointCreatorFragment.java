/*
 * Shows the page for a new prehandover point: a builder puts the point id into the fragment's
 * arguments, and once the view exists the fragment reads that id, makes a presenter for it,
 * attaches itself as the presenter's view and asks it to fill the editor. Setup runs in two
 * stages, an argument stage from onAttach and a UI stage from onViewCreated. onDestroyView unbinds
 * the views and detaches the presenter. The three presenter callbacks have empty bodies, so what
 * the presenter reports changes nothing on screen.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.creator.handoverpoint.view.base.BasePrehandoverPointFragmentBuilder;
import com.welbelia.fun.handover.creator.handoverpoint.view.base.PrehandoverPointBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.presenter.PrehandoverPointCreatorPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointCreatorView;
import com.welbelia.handoverv2.creator.R;

public class PrehandoverPointCreatorFragment extends PrehandoverPointBaseFragment implements PrehandoverPointCreatorView {
    /**
     * Page tag returned by the builder's getPageTag; it equals the simple class name.
     */
    public static final String PAGE_TAG = PrehandoverPointCreatorFragment.class.getSimpleName();

    /**
     * Created in onViewCreated and used in onDestroyView, so it is null before the first view
     * exists.
     */
    private PrehandoverPointCreatorPresenter mPrehandoverPointCreatorPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs initArgs, which has an empty body; the id argument is read later, in onViewCreated.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_point_item_list,
                container, false/* must be false, Do not attach to root */);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments come from Builder.create, so a fragment made any other way has none,
        // getArguments() returns null and this line throws; a missing key gives a null id.
        String prehandoverPointId = getArguments().getString(
                "ARG_PrehandoverPointId"
        );
        mPrehandoverPointCreatorPresenter = new PrehandoverPointCreatorPresenter(prehandoverPointId);
        // The view is attached and the views are bound before the editor request, so a callback
        // made during updatePrehandoverPointEditor finds both ready.
        mPrehandoverPointCreatorPresenter.attachView(this);
        uiAction();

        mPrehandoverPointCreatorPresenter.updatePrehandoverPointEditor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife binding made in findViews before the presenter lets go of the
        // view.
        ButterKnife.unbind(this);

        mPrehandoverPointCreatorPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView() returns the view from onCreateView only after that method has returned, so
        // uiAction must run from onViewCreated or later.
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

    private void initArgs() {
    }

    private void initViews() {
        getToolBarManager().setTitle("New PrehandoverPoint");
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showUploadEditedPrehandoverPointSuccUi(PrehandoverPointServerInterface.UploadPrehandoverPointArg uploadPrehandoverPointArg, ResultBean resultBean) {

    }

    @Override
    public void showUploadEditedPrehandoverPointFailUi(PrehandoverPointServerInterface.UploadPrehandoverPointArg uploadPrehandoverPointArg) {

    }

    @Override
    public void showPrehandoverPointEditorUI(PrehandoverPointServerInterface.UploadPrehandoverPointArg
                                                     uploadPrehandoverPointArg) {

    }

    public static class Builder extends BasePrehandoverPointFragmentBuilder<PrehandoverPointCreatorFragment>
            implements Parcelable {

        private String mPrehandoverPointId;

        public Builder(Context context, String prehandoverPointId) {
            super(context);
            mPrehandoverPointId = prehandoverPointId;
        }

        /**
         * A single null argument resolves to the Parcel constructor, whose body is empty, so the
         * base is built with its no-argument constructor and the id stays null.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        @Override
        public PrehandoverPointCreatorFragment create() {
            PrehandoverPointCreatorFragment fragment = new PrehandoverPointCreatorFragment();
            Bundle args = new Bundle();
            // Stored under the same key that onViewCreated reads; both strings must match or the
            // fragment gets a null id.
            args.putString("ARG_PrehandoverPointId", mPrehandoverPointId);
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

        }

        protected Builder(Parcel in) {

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
