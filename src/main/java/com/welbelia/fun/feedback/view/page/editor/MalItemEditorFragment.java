/*
 * Edits a single item of a malfunction record, meaning its picture and its text, picked by a
 * record id and item index that Builder puts into the arguments. createPresenter reads those
 * arguments. Once views and listeners are ready, uiAction asks the presenter to update, and the
 * presenter's showMalItemEditorUi callback fills the image and text and wires the toolbar confirm
 * button. Each text change is passed to the presenter trimmed, while confirm passes the full text.
 * Tapping the picture or the edit icon goes through the presenter to showPictureEditUi. Page
 * visits and time on the page are reported to analytics in onResume and onPause.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalItemEditorPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.MalItemEditorView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

/**
 * 能改 对应 item 的 content 和 图片
 */
public class MalItemEditorFragment extends MalfunctionBaseFragment<MalItemEditorView, MalItemEditorPresenter> implements MalItemEditorView {

    /**
     * Argument key for the record id; Builder.create writes it and createPresenter reads it.
     */
    public static final String KEY_MALFUNCTION_ID = "keyFulRecordId";
    /**
     * Argument key for the item's index within the record.
     */
    public static final String KEY_ITEM_INDEX = "KEY_ITEM_INDEX";

    private ImageView mPicIv;
    private ImageView editIv;

    public static final String PAGE_TAG = MalItemEditorFragment.class.getSimpleName();
    private EditTextByBytes mContentEt;
    private TextView contentCountTv;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both must use the same page name for the visit to be
        // matched.
        MobclickAgent.onPageStart("意见回馈图片描述页"); //统计页面
        MobclickAgent.onResume(getContext());          //统计时长
    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("意见回馈图片描述页");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_malitem_editor, container, false);
    }

    @Override
    public MalItemEditorPresenter createPresenter() {
        // Assumes the fragment came from Builder. Without arguments getArguments() is null, and a
        // missing index reads as 0 through getInt.
        final String stringExtra = getArguments().getString(KEY_MALFUNCTION_ID);
        final int intExtra = getArguments().getInt(KEY_ITEM_INDEX);
        MalItemEditorPresenter malItemEditorPresenter = new MalItemEditorPresenter(stringExtra, intExtra);
        return malItemEditorPresenter;
    }

    /************************************************************
     * lifecycle
     ************************************************************/

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();

        // Called only after the views and the text watcher exist, because the presenter's callback
        // writes into mPicIv and mContentEt.
        presenter.updateMalItemEditor();
    }

    /************************************************************
     * private method
     ************************************************************/

    private void findViews(final View rootView) {
        mPicIv = rootView.findViewById(R.id.picIv_ful_fragment_picture_matter_edition);
        editIv = rootView.findViewById(R.id.editIv_ful_fragment_picture_matter_edition);
        mContentEt = rootView.findViewById(R.id.contentEt_ful_fragment_picture_matter_edition);
        contentCountTv = rootView.findViewById(R.id.contentCountTv_ful_fragment_picture_matter_edition);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

        // Registers the activity with the skin manager so themed resources are applied to it.
        SkinManager.getInstance().register(getActivity());

        getToolBarManager().setTitle(R.string.malfunction_圖片描述);
        // The confirm text is only shown here; its click handler is attached later in
        // showMalItemEditorUi.
        getToolBarManager().showConfirmTv(true);


        // The limit is counted in bytes and the counter shows byteCount / 2 against 500. For
        // example, 7 bytes shows 3/500 and 1000 bytes shows 500/500.
        mContentEt.setBytesLimit(1000);

        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int byteCount) {
                final String countStr = byteCount / 2
                        + "/"
                        +
                        "500";
                contentCountTv.setText(countStr);
            }
        });
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each edit, including the setText in showMalItemEditorUi, so the
                // presenter also receives the item's loaded content, trimmed.
                presenter.changeItemContent(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One listener instance is shared by the edit icon and the picture.
        final OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                presenter.editPicture();
            }
        };
        editIv.setOnClickListener(onDebouncedClickListener);
        mPicIv.setOnClickListener(onDebouncedClickListener);
    }

    private void reqDatas() {
    }

    private void initArgs() {
    }

    @Override
    public void showPictureEditUi(String pictureKey) {
        new PictureEditorFragment.Builder(getActivity(), pictureKey).display();
    }

    @Override
    public void showMalItemEditorUi(MalfunctionBean.MalItemBean malItemBean) {
        {
            final String localImageUrl = malItemBean.getLocalImageUrl();

            // A fresh builder on each call loads the item's local image path into mPicIv, with a
            // placeholder resource and every cache disabled.
            final ImageBuilder imageBuilder = new ImageBuilder()
                    .setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                    .disableAllCache();
            imageBuilder.display(mPicIv, localImageUrl);
        }
        mContentEt.setText(malItemBean.getContent());
        // The handler is replaced each time the item is shown; it sends the untrimmed text, unlike
        // the trimmed live updates.
        mToolBarManager.clickConfirmTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                presenter.confirmMatter(mContentEt.getText().toString());
            }
        });
    }

    @Override
    public void closePage() {
        // Closes through the activity's back press, so this takes the same path as the user
        // pressing back.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard while the EditText still exists, before the view is torn down.
        SysRes.showSoftInputOrNot(mContentEt, false);
        super.onDestroyView();
    }

    private void setOnInteractListener() {

    }


    /**
     * Carries the record id and item index into the new fragment's arguments.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalItemEditorFragment> {

        private final String mMalfunctionId;
        private final int mItemIndex;

        public Builder(final Context context, String malfunctionId, int itemIndex) {
            super(context);
            mMalfunctionId = malfunctionId;
            mItemIndex = itemIndex;
        }


        @Override
        public MalItemEditorFragment create() {
            final MalItemEditorFragment fragment = new MalItemEditorFragment();
            final Bundle bundle = new Bundle();

            bundle.putString(KEY_MALFUNCTION_ID, mMalfunctionId);
            bundle.putInt(KEY_ITEM_INDEX, mItemIndex);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
