/*
 * Shows one image in a HandWrite drawing widget and lets the user mark it up and submit the
 * result. The image path arrives through Builder arguments and becomes PictureEditorPresenter's
 * constructor argument. After the views are looked up and their listeners attached,
 * presenter.updateUI runs; showPictureEditorUi, when called, loads the presenter's bitmap with
 * drawing disabled. Tapping the click-to-edit text enables drawing, the two step buttons call undo
 * and next_do, and confirm hands the presenter an Observable that reads the drawn bitmap.
 * closePage triggers the activity's back handling.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.feedback.R;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.PictureEditorPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.PictureEditorView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.HandWrite;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import rx.Observable;
import rx.Subscriber;

//编辑图片
public class PictureEditorFragment extends
        MalfunctionBaseFragment<PictureEditorView, PictureEditorPresenter>
        implements PictureEditorView {

    public static final String PAGE_TAG = PictureEditorFragment.class.getSimpleName();

    /**
     * Assigned in findViews by looking it up in the activity's view hierarchy, not by a
     * ButterKnife annotation.
     */
    Button mConfirmBtn;

    private HandWrite mHandWrite;
    private ImageView mPreviousStep;
    private ImageView mNextStep;
    private TextView mClickEdit;
    public static final String ARG_PICTURE_PIECE_INDEX= "arg_PicturePieceIndex";
    /**
     * The key shared by Builder.create and createPresenter; both must use this constant for the
     * path to arrive.
     */
    public static final String ARG_IMAGE_PATH= "arg_MatterId";

    public static class Builder extends MalfunctionFragmentBuilder<PictureEditorFragment> {

        private String mImagePath;

        public Builder( Context context,String imagePath) {
            super(context);
            this.mImagePath= imagePath;
        }

        @Override
        public PictureEditorFragment create() {
            PictureEditorFragment pictureEditorFragment = new PictureEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_IMAGE_PATH, mImagePath);
            pictureEditorFragment.setArguments(bundle);
            return pictureEditorFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_edit_image, container, false);
    }

    @Override
    public PictureEditorPresenter createPresenter() {
        // Arguments exist only when the fragment was built through Builder.create; otherwise
        // getArguments is null and this line fails.
        Bundle bundle = getArguments();
        String  imagePath = bundle.getString(ARG_IMAGE_PATH);
        return new PictureEditorPresenter(imagePath);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见回馈图片编辑页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见回馈图片编辑页");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are set up before updateUI, so showPictureEditorUi finds mHandWrite
        // assigned.
        uiAction();
        presenter.updateUI();
    }

    private void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
        // These lookups go through getActivity().findViewById and search the whole activity
        // hierarchy rather than the fragment's own view, so these ids must be unique there.
        mHandWrite = (HandWrite) getActivity().findViewById(R.id.hand_write);
        mPreviousStep = (ImageView) getActivity().findViewById(R.id.previous_step);
        mNextStep = (ImageView) getActivity().findViewById(R.id.next_step);
        mClickEdit = (TextView) getActivity().findViewById(R.id.click_to_edit);
        mConfirmBtn = (Button) getActivity().findViewById(R.id.confirmBtn_malfunction_fragment_edit_image);
    }

    @Override
    public void closePage() {
        getActivity().onBackPressed();
    }

    @Override
    public void showPictureEditorUi() {
        // Drawing stays off after the bitmap loads until the click-to-edit text is tapped.
        Bitmap bitmap = presenter.getEditingPieceBitmap();
        mHandWrite.setPicture(bitmap);
        /**
         * 设置画笔是否能够使用
         */
        mHandWrite.setEditEnable(false);
    }

    private void initUI() {
        SkinManager.getInstance().register(getActivity());
        mToolBarManager.setTitle(getActivity().getString(R.string.malfunction_edit_images));
        mConfirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                //显示loading对话框
                showLoadingDialog(true);
                // The bitmap is read from mHandWrite only when the presenter subscribes, so the
                // emitted image holds the strokes present at that moment. The Observable emits
                // once and then completes.
                Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        subscriber.onNext(mHandWrite.getBitmap());
                        subscriber.onCompleted();
                    }
                });
                presenter.submitPicture(observable);

            }
        });
        mClickEdit.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Hiding the prompt means it cannot be tapped again, and nothing in this fragment
                // shows it again.
                mClickEdit.setVisibility(View.GONE);
                /**
                 * 设置画笔是否能够使用
                 */
                mHandWrite.setEditEnable(true);
            }
        });
        mPreviousStep.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Undo is left entirely to HandWrite; next_do on the other button steps forward
                // again.
                mHandWrite.undo();
            }
        });
        mNextStep.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHandWrite.next_do();
            }
        });

    }
}
