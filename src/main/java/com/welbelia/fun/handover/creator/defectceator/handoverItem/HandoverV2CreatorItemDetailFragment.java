/*
 * Shows the details of one handover item. A Builder carries the item bean, stores it in the
 * fragment's arguments under ARG_PrehandoverItem, and can itself be passed in a Parcel. The
 * fragment inflates and binds its layout in onCreateView. It then looks up its views, sets the
 * toolbar title and renders the bean on the picture page of a ViewAnimator in onViewCreated. The
 * order matters: dataAction runs from onAttach before any view exists, while uiAction needs both
 * getView() and the arguments that create() set.
 */
package com.welbelia.fun.handover.creator.defectceator.handoverItem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemDetailPresenter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemDetailView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * The fragment is itself the PrehandoverItemDetailView that its PrehandoverItemDetailPresenter
 * drives, as the generic parameters bind the two together.
 */
public class HandoverV2CreatorItemDetailFragment extends
        PrehandoverBaseFragment<PrehandoverItemDetailView,
                PrehandoverItemDetailPresenter<PrehandoverItemDetailView>>
        implements
        PrehandoverItemDetailView {

    /**
     * Taken from the simple class name and handed out by Builder.getPageTag, so the tag follows
     * any rename of the class.
     */
    public static final String PAGE_TAG = HandoverV2CreatorItemDetailFragment.class.getSimpleName();

    /**
     * Builds this fragment for one PrehandoverItemBean, and is Parcelable so the builder itself
     * can be put into a Bundle or Intent.
     */
    public static class Builder
            extends PrehandoverFragmentBuilder<HandoverV2CreatorItemDetailFragment>
            implements Parcelable {

        /**
         * Held until create() copies it into the new fragment's arguments.
         */
        private PrehandoverItemBean mPrehandoverItemBean;
        public Builder(Context context,PrehandoverItemBean prehandoverItemBean) {
            super(context);
            mPrehandoverItemBean = prehandoverItemBean;
        }

        @Override
        public HandoverV2CreatorItemDetailFragment create() {
            // Each call returns a new fragment with its own arguments Bundle, so one builder can
            // create several independent instances.
            HandoverV2CreatorItemDetailFragment fragment = new HandoverV2CreatorItemDetailFragment();
            Bundle args = new Bundle();
            // Stored as Serializable under ARG_PrehandoverItem, and uiAction reads it back with
            // the same key and type.
            args.putSerializable(ARG_PrehandoverItem, mPrehandoverItemBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the bean is written and no Context is, so the parcel holds exactly the one
            // value that Builder(Parcel) reads back.
            dest.writeSerializable(this.mPrehandoverItemBean);
        }

        protected Builder(Parcel in) {
            // Reads back the single Serializable in the same order writeToParcel wrote it.
            this.mPrehandoverItemBean = (PrehandoverItemBean) in.readSerializable();

        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR so Android can rebuild a Builder, or an array of
         * them, from a Parcel.
         */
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

    public static final String ARG_PrehandoverItem = "ARG_PrehandoverItem";
    public static final String ARG_ITEM_INDEX = "argItemIndex";

    /**
     * The four tray and issue labels come in two sets. Those without a suffix belong to the
     * picture page, and those ending in 1 belong to the text page.
     */
    TextView mWorkTrayTv;
    TextView mWorkIssueTv;
    TextView mWorkTrayTv1;
    TextView mWorkIssueTv1;

    private ImageView mPicIv;
    private TextView mContentTv;
    private TextView mTextContentTv;

    /**
     * Child 0 is the picture page and child 1 is the text page, and each show method picks its
     * page before filling it.
     */
    private ViewAnimator mViewAnimator;

    private LinearLayout mContentLl;
    private LinearLayout mTextContentLl;
    private View mPicLl;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so that views from a destroyed
        // layout are not kept.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.handoverv2_creator_fragment_item_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public PrehandoverItemDetailPresenter<PrehandoverItemDetailView> createPresenter() {
        return new PrehandoverItemDetailPresenter<>("", 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so nothing reached from dataAction may touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the inflated layout only after onCreateView, which is why view setup
        // waits for this callback.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();

        // This requires that the fragment was made by Builder.create, since that is where the
        // arguments Bundle and this key are set.
        PrehandoverItemBean prehandoverItemBean = (PrehandoverItemBean) getArguments()
                .getSerializable(ARG_PrehandoverItem);
        showPictureItemUi(prehandoverItemBean);
    }

    /**
     * Each cast assumes the layout defines the id with a matching view type, and a missing id
     * leaves its field null.
     */
    private void findViews(View parentView) {
        mTextContentTv = (TextView) parentView
                .findViewById(R.id.textContentTv_prehandover_creator_fragment_item_detail);

        mViewAnimator = (ViewAnimator) parentView
                .findViewById(R.id.ViewAnimator_prehandover_creator_fragment_item_detail);
        mPicIv = (ImageView) parentView
                .findViewById(R.id.picIv_prehandover_creator_fragment_item_detail);
        mContentTv = (TextView) parentView
                .findViewById(R.id.contentTv_prehandover_creator_fragment_item_detail);
        mContentLl = (LinearLayout) parentView
                .findViewById(R.id.ContentLl_prehandover_creator_fragment_item_detail);
        mTextContentLl = (LinearLayout) parentView
                .findViewById(R.id.TextContentLl_prehandover_creator_fragment_item_detail);
        mPicLl = parentView
                .findViewById(R.id.picLl_prehandover_creator_fragment_item_detail);

        mWorkTrayTv = (TextView) parentView
                .findViewById(R.id.WorkTrayTv_prehandover_creator_fragment_item_detail);
        mWorkIssueTv = (TextView) parentView
                .findViewById(R.id.WorkIssueTv_prehandover_creator_fragment_item_detail);
        mWorkTrayTv1 = (TextView) parentView
                .findViewById(R.id.WorkTrayTv1_prehandover_creator_fragment_item_detail);
        mWorkIssueTv1 = (TextView) parentView
                .findViewById(R.id.WorkIssueTv1_prehandover_creator_fragment_item_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.handover_title_Item_Details);
    }

    private void initArgs() {
    }

    private void reqDatas() {

    }

    private void setOnInteractListener() {
    }

    @Override
    public void showTextItemUi(String text) {

    }


    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showPictureItemUi(PrehandoverItemBean prehandoverItemBean) {
        // Switches the animator to the picture page before filling it.
        mViewAnimator.setDisplayedChild(0);
        final String imageUrl = prehandoverItemBean.getImageUrl();
        // The image is loaded with CENTER_CROP, so it fills the ImageView and is trimmed rather
        // than letterboxed.
        new ImageBuilder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .display(mPicIv, imageUrl);

        String contentStr = prehandoverItemBean.getContentStr();

        // The picture row shows only for picture-type items, and the content row hides when the
        // text is null or empty because TextUtils.isEmpty counts both as empty.
        SysRes.setVisibleOrGone(mPicLl, prehandoverItemBean.isPictureItemType());
        mContentTv.setText(contentStr);
        SysRes.setVisibleOrGone(mContentLl, !TextUtils.isEmpty(contentStr));

        mWorkTrayTv.setText(prehandoverItemBean.getWorkTrayMalfunctionClassName());
        mWorkIssueTv.setText(prehandoverItemBean.getIssueMalfunctionClassNameList());

        // The debounced listener opens a preview of a one-element list holding the captured
        // imageUrl, starting at index 0.
        mPicIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(imageUrl);
                ImageModule
                        .getInstance()
                        .showMultiImagePreviewPage(HandoverV2CreatorItemDetailFragment.this.getActivity(), imgList, 0);
            }
        });
    }

    private void showTextItemUi(PrehandoverItemBean prehandoverItemBean1) {
        // Switches to the text page and fills its own text view and container.
        mViewAnimator.setDisplayedChild(1);
        String contentStr = prehandoverItemBean1.getContentStr();

        mTextContentTv.setText(contentStr);
        SysRes.setVisibleOrGone(mTextContentLl, !TextUtils.isEmpty(contentStr));
        // The tray and issue labels here come from the presenter's current item, not from the bean
        // passed in.
        PrehandoverItemBean prehandoverItemBean = presenter.getPrehandoverItem();
        mWorkTrayTv1.setText(prehandoverItemBean.getWorkTrayMalfunctionClassName());
        mWorkIssueTv1.setText(prehandoverItemBean.getIssueMalfunctionClassNameList());
    }


    @Override
    public void closePage() {

    }
}
