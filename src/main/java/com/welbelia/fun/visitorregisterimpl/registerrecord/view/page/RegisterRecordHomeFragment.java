/*
 * Shows the visitor-register home screen, whose three tappable sections route through the
 * container view to the record creator, the visitor-management list and the record list. Lifecycle
 * order drives setup: onAttach runs the argument step, onCreateView inflates the layout and binds
 * the three sections, and onViewCreated sets up the title bar and wires the clicks. onViewCreated
 * also creates a GetVisitorCardParkPresenter, attaches this fragment and requests its data. That
 * presenter is detached in onDestroyView. The nested Builder creates instances with a record id
 * stored in the arguments and supplies the page tag.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.presenter.GetVisitorCardParkPresenter;
import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.view.inter.GetVisitorCardParkView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

public class RegisterRecordHomeFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView, GetVisitorCardParkView {
    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = RegisterRecordHomeFragment.class.getSimpleName();
    /**
     * Null until initViews runs in onViewCreated, which is why onDestroyView checks it before
     * detaching.
     */
    private GetVisitorCardParkPresenter mGetVisitorCardParkPresenter;

    /**
     * Bound in findViews during onCreateView, so they are set before setOnInteractListener runs in
     * onViewCreated; calling it earlier would dereference null.
     */
    LinearLayout mVisitorRecordLL, mVisitorManagerLL, mVisitorSubmitLL;

    //─────────────────────────────────────── 生命周期 ────────────────────────────────────────

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so the argument step must not touch views.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitor_register_main, container, false);

        // Binding happens before the view is returned so that onViewCreated finds non-null
        // sections when it adds listeners.
        findViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(mGetVisitorCardParkPresenter!=null){
            // Releases this fragment from the presenter when the view goes away; initViews makes a
            // fresh presenter if the view is created again.
            mGetVisitorCardParkPresenter.detachView(false);
        }
    }

    //─────────────────────────────────────── 页面流程业务逻辑处理 ────────────────────────────────────────

    void dataAction() {
        //建议调用initArgs()方法，初始化传递过来的参数
        initArgs();
    }

    void uiAction() {
        //建议调用initUI()方法，可在其内部继续划分initViews()方法用于实现view对象的类型转换和其他一些View的初始化操作，setOnInteractListener()用于实现页面交互。
        initUI();
    }

    //─────────────────────────────────────── 业务逻辑处理 ────────────────────────────────────────

    private void initArgs() {
    }

    private void initUI() {
        // Views are configured before listeners are attached, matching the order the comment in
        // uiAction suggests.
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        RegisterRecordTitleBarView manager = getToolBarManager();
        manager.setTitle(R.string.visitor_record_main_register);
        // The chained calls rely on each show method returning the title bar view; all three icons
        // are hidden on this screen.
        manager.showManager(false).showSave(false).showShare(false);
        manager.showSubmit(false);//隐藏register图标

        mGetVisitorCardParkPresenter = new GetVisitorCardParkPresenter();
        // Attached before the request on the next line, so the presenter already has this view
        // when it reports back.
        mGetVisitorCardParkPresenter.attachView(this);

        mGetVisitorCardParkPresenter.GetVisitorCardPark();
    }

    private void setOnInteractListener() {
        // Debounced listener, so rapid repeated taps do not open the creator page several times.
        mVisitorSubmitLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Passes this fragment as the caller and null as the third argument to the creator
                // page.
                getContainerView().showRegisterRecordCreatorPage(getActivity(), RegisterRecordHomeFragment.this, null);
            }
        });

        mVisitorManagerLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                getContainerView().showVisitorManagementListPage(getActivity(),RegisterRecordHomeFragment.this);
            }
        });

        mVisitorRecordLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                getContainerView().showRegisterRecordListPage(getActivity(),RegisterRecordHomeFragment.this);
            }
        });
    }

    private void findViews(View view) {
        mVisitorRecordLL = (LinearLayout)view.findViewById(R.id.visitorRecordLL_main_fragment);
        mVisitorManagerLL = (LinearLayout)view.findViewById(R.id.visitorManagerLL_main_fragment);
        mVisitorSubmitLL = (LinearLayout)view.findViewById(R.id.visitorSubmitLL_main_fragment);
    }

    //─────────────────────────────────────── 开放UI逻辑Action ────────────────────────────────────────

    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, ResultBean result) {

        // After a successful upload the detail page is opened with null and false as its last two
        // arguments; the other creator and parking callbacks below do nothing.
        getContainerView().showRegisterRecordDetailPage(getActivity(), RegisterRecordHomeFragment.this, null, false);
    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {

    }

    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {

    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(Integer remain, DateTime startTime, DateTime endTime) {

    }

    @Override
    public void showEstimatedDoneTimeUi(DateTime estimatedTime) {

    }

    //─────────────────────────────────────── Fragment构造器 ────────────────────────────────────────
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordHomeFragment> implements Parcelable {
        /**
         * Record id passed to the public constructor and copied into the fragment arguments by
         * create.
         */
        private String mRegisterRecordId;

        public Builder(Context context, String regRecId) {
            super(context);
            mRegisterRecordId = regRecId;
        }

        public static Builder newAdditionInstance() {
            // Goes through the Parcel constructor with null, so mRegisterRecordId stays null and
            // create stores a null string.
            return new Builder((Parcel) null);
        }

        @Override
        public RegisterRecordHomeFragment create() {
            RegisterRecordHomeFragment fragment = new RegisterRecordHomeFragment();
            Bundle bundle = new Bundle();
            // The key "ARG_RegisterRecordId" must match whatever reads the argument back.
            bundle.putString("ARG_RegisterRecordId", mRegisterRecordId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return RegisterRecordHomeFragment.PAGE_TAG;
        }


        /**
         * Reads nothing from the Parcel and writeToParcel writes nothing, so a Builder restored
         * from a Parcel has a null record id.
         */
        protected Builder(Parcel in) {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable factory used to rebuild Builders and Builder arrays from Parcels.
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
