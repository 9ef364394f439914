/*
 * Screen for reporting a matter to the owner: the user writes a remark of up to 500 counted bytes
 * and can open each attached image in a marking screen before submitting. The presenter is created
 * in onViewCreated from the staff role and matter id and owns all state; the remark text and the
 * image list are read from and written to its argument object. The fragment's Builder packs the id
 * and role into the arguments bundle and is Parcelable so it can be handed between components. The
 * presenter must exist before the view setup and the initial render run, so the order in
 * onViewCreated matters.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.FulReportOwnerOpsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulReportOwnerOpsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

public class FulReportOwnerOpsFragment extends FulBaseFragment implements FulReportOwnerOpsView, ImageMarkView {
    /**
     * Plain class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = FulReportOwnerOpsFragment.class.getSimpleName();
    /**
     * Created anew in each onViewCreated and detached in onDestroyView, so it is only usable
     * between those two calls.
     */
    private FulReportOwnerOpsPresenter mFulReportOwnerOpsPresenter;

    private ImageView mIv;
    private LayoutInflater mLayoutInflater;
    RecyclerView mRecyclerView;
    EditTextByBytes mRemarkEt;
    TextView mTextSumTv;

    /**
     * Built lazily by showFulMatterRemarkListUi; it keeps no list of its own and reads the
     * presenter's image list on every call.
     */
    private RemarkListAdapter mRemarkListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_matter_report_creator, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs currently has an empty body.
        dataAction();
    }

    void dataAction() {
         initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before uiAction and showArgUi, because the text listener, the submit button
        // and the initial render all go through the presenter.
        mFulReportOwnerOpsPresenter = new FulReportOwnerOpsPresenter(getAppStaffRole(), getMatterId());
        mFulReportOwnerOpsPresenter.attachView(this);

        uiAction();

        showArgUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated so the presenter drops this view once its
        // widgets are gone.
        mFulReportOwnerOpsPresenter.detachView(true);
    }

    void uiAction() {
         // Views must be looked up before initUI, which configures mRemarkEt and mRecyclerView
         // straight away.
         findViews(getView());
         initUI();
    }

    private void findViews(View view) {
        mLayoutInflater = LayoutInflater.from(getActivity());
        mIv = (ImageView) view.findViewById(R.id.iv_ful_defect_item_img_edit);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_ful_fragment_matter_report_creator);
        mRemarkEt = (EditTextByBytes) view.findViewById(R.id.remarkEt_ful_fragment_matter_report_creator);
        mTextSumTv = (TextView) view.findViewById(R.id.TextSumTv_ful_fragment_matter_report_creator);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_matter_detail_btn_Report_to_Owner);

        // The 500 limit here must stay in step with the "/500" text shown by the counter in
        // setOnInteractListener.
        mRemarkEt.setMode2CalculateStringLength();
        mRemarkEt.setBytesLimit(500);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off on the image list.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {
        mRemarkEt.setListener(
                new EditTextByBytes.Listener() {
                    @Override
                    public void onTextChange(int lengthInBytes) {
                        // The counter shows the reported length against the limit, e.g. 37 gives
                        // "(37/500)".
                        String sumTv = "(" + lengthInBytes + "/500)";
                        mTextSumTv.setText(sumTv);

                        // Submit is enabled only while the remark is non-empty; zero disables it.
                        getToolBarManager().setSubmitEnable(lengthInBytes > 0);

                        // Every change is copied straight into the presenter's argument, so submit
                        // always sends the current text.
                        mFulReportOwnerOpsPresenter.getArg().setRemark(getRemarkStr());
                    }
                }
        );

        // The debounced listener stops fast repeated taps from calling submit more than once.
        getToolBarManager().showSubmitTv(true).clickSubmitTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mFulReportOwnerOpsPresenter.submit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start/end and resume/pause calls are paired across onResume and onPause
        // with the same page name.
        MobclickAgent.onPageStart("\u5831\u544a\u696d\u4e3b");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u5831\u544a\u696d\u4e3b");
        MobclickAgent.onPause(getActivity());
    }

    private String getRemarkStr() {
        return mRemarkEt.getText().toString();
    }

    public void showArgUi() {
        // append, not setText, adds the remark the presenter already holds; this runs once the
        // listener is registered.
        mRemarkEt.append(mFulReportOwnerOpsPresenter.getArg().getRemark());
        showFulMatterRemarkListUi();
    }

    @Override
    public void showReportOwnerSuccUi() {
        // RESULT_OK on the host activity tells its caller that the report succeeded, and then this
        // page is popped.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    @Override
    public void showReportOwnerFailUi() {

    }

    /**
     * 初始化参数
     */
    private void initArgs() {

    }


    ///////////////////////////////////////////////////////////////////////////
    // 图片修改
    ///////////////////////////////////////////////////////////////////////////
    public void showFulMatterRemarkListUi() {
        // After the view is recreated, the new RecyclerView has no adapter, so a fresh adapter is
        // made and attached instead of only notifying the old one.
        if (mRemarkListAdapter!= null && mRecyclerView.getAdapter() != null) {
            mRemarkListAdapter.notifyDataSetChanged();
        } else {
            mRemarkListAdapter = new RemarkListAdapter();
            mRecyclerView.setAdapter(mRemarkListAdapter);
        }
    }

    private void go2EditImage(DefectServerInterface.ReportOwnerImage reportOwnerImage) {
        // Gets a local copy of the image, opens the marking screen for a result, and refreshes the
        // list when it returns RESULT_OK; other result codes leave the list as it was.
        mFulReportOwnerOpsPresenter.getLocalImageUrl(reportOwnerImage)
                .flatMap(new Func1<String, Observable<Result<FulReportOwnerOpsFragment>>>() {
                    @Override
                    public Observable<Result<FulReportOwnerOpsFragment>> call(String localImageUrl) {
                        return ImageMarkActivity.start4Result(getActivity(), FulReportOwnerOpsFragment.this, localImageUrl);
                    }
                })
                .subscribe(new Action1<Result<FulReportOwnerOpsFragment>>() {
                    @Override
                    public void call(Result<FulReportOwnerOpsFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            // The refresh goes through the fragment instance that the result
                            // delivers rather than the captured one.
                            result.targetUI().showFulMatterRemarkListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from fetching or marking are only printed; the UI is not told.
                        throwable.printStackTrace();
                    }
                });
    }

    // ---------------------------------------------------
    // private class
    // inner static class
    // ---------------------------------------------------



    public static class RemarkVh extends RecyclerView.ViewHolder {
        /**
         * Filled once in the constructor, so onBindViewHolder needs no lookup.
         */
        ImageView mIv;

        private static RemarkVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            return new RemarkVh(inflater.inflate(R.layout.ful_defect_item_img_edit, parent, false));
        }

        public RemarkVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_ful_defect_item_img_edit);
        }
    }

    private class RemarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RemarkVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            RemarkVh remarkVh = (RemarkVh) holder;
            // Items are read by position from the presenter's live list, so the count and the
            // contents always come from the same source.
            DefectServerInterface.ReportOwnerImage reportOwnerImage = getReportOwnerImage().get(position);

            // Every cache is turned off, so each bind loads the image again instead of reusing a
            // cached copy.
            new ImageBuilder()
                    .disableAllCache()
                    .display(remarkVh.mIv, reportOwnerImage.getImageUrl2SHow4Edit());

            remarkVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read when the item is clicked, not when it is bound;
                    // NO_POSITION means the holder is no longer tied to an item, so the click is
                    // ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DefectServerInterface.ReportOwnerImage item = getReportOwnerImage().get(holder.getAdapterPosition());
                    go2EditImage(item);
                }
            });
        }

        private ArrayList<DefectServerInterface.ReportOwnerImage> getReportOwnerImage() {
            // Returns the presenter's list itself, so any change made there shows up on the next
            // notifyDataSetChanged.
            return mFulReportOwnerOpsPresenter.getArg().getReportOwnerImage();
        }

        @Override
        public int getItemCount() {
            return getReportOwnerImage().size();
        }
    }


    public static class Builder extends FulFragmentBuilder<FulReportOwnerOpsFragment> implements Parcelable {
        private String mMatterId;
        private String mAppStaffRole;

        /**
         * 创建新增builder
         */
        public static Builder newAdditionInstance() {
            // Uses the private constructor, so the id and role stay null and create puts null
            // values into the bundle.
            return new Builder();
        }

        private Builder() {
        }

        public Builder(Context context, String appStaffRole, String matterId) {
            super(context);
            mAppStaffRole = appStaffRole;
            mMatterId = matterId;
        }

        @Override
        public FulReportOwnerOpsFragment create() {
            FulReportOwnerOpsFragment fulReportOwnerOpsFrag = new FulReportOwnerOpsFragment();

            Bundle bundle = new Bundle();
            // The matter id is stored under the key "ARG_MalfunctionImageId" and the role under
            // "ARG_AppStaffRole"; the code that reads the arguments must use these same keys.
            bundle.putString("ARG_MalfunctionImageId", mMatterId);
            bundle.putString("ARG_AppStaffRole", mAppStaffRole);

            fulReportOwnerOpsFrag.setArguments(bundle);
            return fulReportOwnerOpsFrag;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        ///////////////////////////////////////////////////////////////////////////
        // parcelable代码
        ///////////////////////////////////////////////////////////////////////////
        protected Builder(Parcel in) {
            // Fields must be read back in the same order writeToParcel writes them: matter id
            // first, then role.
            mMatterId = in.readString();
            mAppStaffRole = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are zero.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMatterId);
            dest.writeString(mAppStaffRole);
        }

        /**
         * Android uses this creator to rebuild a Builder from a Parcel through the protected
         * Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
