/*
 * Lets the user draw on one picture piece of a matter, identified by a matter id and a piece
 * index. Builder stores those two values in the fragment arguments, and createPresenter reads them
 * back, so the fragment must be made through Builder or given the same keys. After the view
 * exists, uiAction finds the views and wires the listeners before presenter.updateUI() runs.
 * showPictureItemUi loads the presenter's bitmap into HandWrite as read-only; the edit overlay
 * turns drawing on, and either confirm control hands the drawn bitmap to presenter.submitPicture.
 * Umeng page timing starts in onResume and ends in onPause.
 */
package com.welbelia.fun.handover.creator.defectceator.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverPictureEditionPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverEditView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.HandWrite;
import com.umeng.analytics.MobclickAgent;

/**
 * FunctionName: HandoverV2CreatorEditionFragment
 * Function: 手写编辑图片 页面
 */

public class HandoverV2CreatorEditionFragment extends PrehandoverBaseFragment<PrehandoverEditView
        , PrehandoverPictureEditionPresenter> implements PrehandoverEditView {
    /**
     * Page tag returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = HandoverV2CreatorEditionFragment.class.getSimpleName();
    public static final String ARG_MATTER_ID = "arg_MatterId";
    public static final String ARG_PICTURE_PIECE_INDEX = "arg_PicturePieceIndex";
    /**
     * View fields are assigned in findViews and are null until onViewCreated runs.
     */
    HandWrite mHandWrite;
    ImageView mPreviousStep;
    ImageView mNextStep;
    LinearLayout mClickEditLl;
    Button mClickEditBtn;
    Button mConfirmBtn;

    //region 生命周期

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    private void dataAction() {
        initArgs();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_edit_image, container, false);
    }

    @Override
    public PrehandoverPictureEditionPresenter createPresenter() {
        // getArguments() must be non-null here; Builder.create always sets both keys.
        String matterId = getArguments().getString(ARG_MATTER_ID);
        // A missing index reads as 0, which selects the first picture piece.
        int picturePieceIndex = getArguments().getInt(ARG_PICTURE_PIECE_INDEX);
        return new PrehandoverPictureEditionPresenter(matterId, picturePieceIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be assigned before updateUI, because view callbacks such as
        // showPictureItemUi write to mHandWrite.
        uiAction();

        presenter.updateUI();
    }

    //endregion 生命周期

    //region 初始化UI

    private void uiAction() {
        // getView() is the view passed to onViewCreated, so the lookups search this page's own
        // layout.
        findViews(getView());

        initUI();
    }

    private void findViews(View view) {
        mHandWrite = (HandWrite) view.findViewById(R.id.hand_write);
        mPreviousStep = (ImageView) view.findViewById(R.id.previous_step);
        mNextStep = (ImageView) view.findViewById(R.id.next_step);
        mClickEditLl = (LinearLayout) view.findViewById(R.id.click2EditLl_prehandover_creator_fragment_edit_image);
        mClickEditBtn = (Button) view.findViewById(R.id.click2EditBtn_prehandover_creator_fragment_edit_image);
        mConfirmBtn = (Button) view.findViewById(R.id.confirmBtn_prehandover_creator_fragment_edit_image);
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showPictureItemUi(PrehandoverItemBean stItemInfo) {
        // The bitmap comes from the presenter rather than from the item passed in.
        Bitmap editingPieceBitmap = presenter.getEditingPieceBitmap();
        mHandWrite.setPicture(editingPieceBitmap);
        // The picture starts read-only; only the edit overlay or button listener enables drawing.
        mHandWrite.setEditEnable(false);
    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showTextItemUi(String stItemInfo) {

    }


    private void initUI() {
        getToolBarManager().setTitle(getString(R.string.prehandover_pageTitle_Images_Edit));
        // The toolbar confirm stays hidden but enabled, so on screen the in-page confirm button is
        // the visible way to submit.
        getToolBarManager().showConfirmTv(false)
                .setConfirmEnable(true);

        // One listener is shared by the toolbar confirm and mConfirmBtn, so both submit the
        // current drawing the same way.
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // Whatever bitmap HandWrite returns at click time is passed on unchanged.
                Bitmap bitmap = mHandWrite.getBitmap();
                presenter.submitPicture(bitmap);
            }
        };

        getToolBarManager().clickConfirmTv(onDebouncedClickListener);
        mConfirmBtn.setOnClickListener(onDebouncedClickListener);

        // Shared by the overlay and its button: hides the overlay and enables drawing, and nothing
        // in this class switches it back to read-only.
        OnDebouncedClickListener onDebouncedClickListener1 = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                mClickEditLl.setVisibility(View.GONE);
                mHandWrite.setEditEnable(true);
            }
        };

        mClickEditLl.setOnClickListener(onDebouncedClickListener1);
        mClickEditBtn.setOnClickListener(onDebouncedClickListener1);

        mPreviousStep.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Steps back one drawing action on HandWrite.
                mHandWrite.undo();
            }
        });

        mNextStep.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Re-applies a step through HandWrite.next_do, the counterpart of undo.
                mHandWrite.next_do();
            }
        });


    }

    //endregion 初始化UI

    //region 友盟

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause for the page duration
        // to be paired.
        MobclickAgent.onPageStart("图片编辑");
        MobclickAgent.onResume(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Same page name as onPageStart, closing the timing started in onResume.
        MobclickAgent.onPageEnd("图片编辑");
        MobclickAgent.onPause(getActivity());
    }

    //endregion 友盟


    //region 数据初始化
    private void initArgs() {

    }

    //endregion 数据初始化


    public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorEditionFragment> {

        /**
         * Matter id and piece index are held here until create copies them into the arguments.
         */
        private String mMatterId;
        private int mPicturePieceIndex;

        public Builder(Context context, String matterId, int picturePieceIndex) {
            super(context);
            mMatterId = matterId;
            mPicturePieceIndex = picturePieceIndex;
        }

        @Override
        public HandoverV2CreatorEditionFragment create() {
            // Each call returns a new fragment with its own argument bundle.
            HandoverV2CreatorEditionFragment fragment = new HandoverV2CreatorEditionFragment();

            Bundle args = new Bundle();
            args.putString(ARG_MATTER_ID, mMatterId);
            args.putInt(ARG_PICTURE_PIECE_INDEX, mPicturePieceIndex);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public String getPageTag() {
            // The tag is the class's simple name, shared by every instance of this page.
            return PAGE_TAG;
        }
    }
}
