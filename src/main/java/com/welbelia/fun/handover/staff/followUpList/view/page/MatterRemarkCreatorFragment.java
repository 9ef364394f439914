/*
 * Shows a page where a remark with marked-up photos is added to a matter, and submits both through
 * a presenter. Setup follows the fragment lifecycle. The text views are bound in onCreateView, and
 * the presenter is created and attached in onViewCreated before the photo grid and listeners are
 * set up; onDestroyView detaches it. The remark's counted length updates a counter and enables the
 * toolbar submit button. Submit sends the matter id, the text and the local image paths; on
 * success the host activity gets RESULT_OK and the page steps back. A nested Parcelable builder
 * creates the fragment with the matter id in its arguments.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.MultiImageMarkView;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Observable;

public class MatterRemarkCreatorFragment extends FulBaseFragment implements DefectSubmitMatterRemarkOperatorView, ImageMarkView {

    public static final String PAGE_TAG = MatterRemarkCreatorFragment.class.getSimpleName();

    /**
     * Bound in onCreateView. Its change listener drives both the counter text and whether the
     * toolbar submit button is enabled.
     */
    EditTextByBytes mRemarkEt;

    TextView mTextSumTv;

    /**
     * Bound later than the two fields above, in findViews, from the root view that onCreateView
     * returned.
     */
    MultiImageMarkView mMultiImageMarkView;

    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ful_fragment_matter_remark_creator, container, false);
        mRemarkEt = (EditTextByBytes) rootView.findViewById(R.id.remarkEt_ful_fragment_matter_remark_creator);
        mTextSumTv = (TextView) rootView.findViewById(R.id.TextSumTv_ful_fragment_matter_remark_creator);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so anything initArgs reads at this point must come
        // from arguments, not from views.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created and is detached in onDestroyView,
        // so a recreated view never shares a presenter with an old one.
        this.mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();
        this.mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
    }

    void uiAction() {
        // getView() is already set here because onViewCreated is called with the root returned by
        // onCreateView.
        findViews(getView());
        initUI();
    }

    private void initArgs() {

    }

    private void findViews(View rootView) {
        mMultiImageMarkView = (MultiImageMarkView) rootView
                .findViewById(R.id.MultiImageCv_ful_fragment_matter_remark_creator);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_matter_detail_btn_add_description);
        // The limit of 500 is repeated as the literal in the counter text below, so both must
        // change together.
        mRemarkEt.setMode2CalculateStringLength();
        mRemarkEt.setBytesLimit(500);
        mMultiImageMarkView.initView(3, 9);
        // The grid is drawn once now and again on every onResume, including the return from
        // ImageMarkActivity opened through startImageMark.
        mMultiImageMarkView.updateRv();

    }

    private void setOnInteractListener() {
        mRemarkEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int numberIs) {
                // For example, 12 counted units give "(12/500)" and enable submit, while clearing
                // the field gives "(0/500)" and disables it.
                String textSumStr = "(" + numberIs + "/500" + ")";
                mTextSumTv.setText(textSumStr);
                getToolBarManager().setSubmitEnable(numberIs > 0);
            }
        });
        getToolBarManager().showSubmitTv(true).clickSubmitTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String remarkStr = getRemarkStr();
                // The text is not trimmed, so any non-empty input passes; an empty field shows a
                // prompt instead of calling the presenter.
                if (TextUtils.isEmpty(remarkStr)) {
                    showInfo(getString(R.string.ful_matter_detail_input_remark_content));
                    return;
                }
                String matterId = getMatterId();
                ArrayList<String> localBitmapPathList = mMultiImageMarkView.getLocalBitmapPathList();
                mDefectSubmitMatterRemarkOperatorPresenter.submitRemark(matterId, remarkStr,
                        localBitmapPathList);
            }
        });

        mMultiImageMarkView.setImageMarkView(this);

        mMultiImageMarkView.setOnImageCntChangeListener(new MultiImageLy.onImageCntChangeListener() {
            @Override
            public void onImageCntChange(int cnt) {

            }
        });
    }

    private String getRemarkStr() {
        return mRemarkEt.getText().toString();
    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {
        // The result is set before stepping back, so whoever started the activity for a result
        // sees success. A failed submit leaves the page open because showSubmitMatterRemarkFailUi
        // does nothing.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    @Override
    public void showSubmitMatterRemarkFailUi() {
    }

    /**
     * These callbacks belong to the shared presenter view interface, and this page does not react
     * to them.
     */
    @Override
    public void showChangeLongLeadItemSuccUi() {

    }

    @Override
    public void showChangePositionClassSuccUi() {

    }

    @Override
    public void showUpdateMatterRemarkSuccUi() {

    }

    @Override
    public void closePage() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mMultiImageMarkView.updateRv();
        // The same label is used in onPause, so each start is paired with a matching end.
        MobclickAgent.onPageStart("報告業主");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("報告業主");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void startImageMark(String filePath) {
        ImageMarkActivity.start(getActivity(), filePath);
    }

    @Override
    public Observable<ImageMarkResultObj> createImageMarkResultObservable() {
        // Emits one new, default ImageMarkResultObj and then completes.
        return Observable.just(new ImageMarkResultObj());
    }

    /**
     * Being Parcelable, the builder can travel in a Bundle or Intent. Only the matter id is
     * written to the parcel; the context passed to the public constructor is not.
     */
    public static class Builder extends FulFragmentBuilder<MatterRemarkCreatorFragment> implements
            Parcelable {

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

        private String mMatterId;

        /**
         * Uses the private constructor, so the matter id stays null and create() stores null under
         * the argument key.
         */
        public static Builder newAdditionInstance() {
            return new Builder();
        }

        private Builder() {
        }

        public Builder(Context context, String matterId) {
            super(context);
            this.mMatterId = matterId;
        }

        @Override
        public MatterRemarkCreatorFragment create() {
            MatterRemarkCreatorFragment matterRemarkCreatorFragment = new MatterRemarkCreatorFragment();
            Bundle bundle = new Bundle();
            // Whatever reads this argument must use the same key string.
            bundle.putString("ARG_MalfunctionImageId", mMatterId);
            matterRemarkCreatorFragment.setArguments(bundle);
            return matterRemarkCreatorFragment;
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
            // Writes a single string, which the Parcel constructor reads back in the same order.
            dest.writeString(this.mMatterId);
        }

        protected Builder(Parcel in) {
            this.mMatterId = in.readString();
        }


    }
}
