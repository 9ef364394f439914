/*
 * Drawing page over a report picture file. The path goes from the Builder through the arguments to
 * the presenter, and updateUI makes the presenter call showPictureEditorUi, which loads the file
 * into the HandWrite canvas with drawing locked. Tapping the edit label unlocks drawing; undo and
 * redo go straight to the canvas. Confirm shows a loading dialog and hands the canvas bitmap to
 * submitPicture, which overwrites the file and calls closePage only after a successful save.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.PictureEditorPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.PictureEditorView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.HandWrite;

import rx.Observable;

/**
 * 在报修图片上涂改：按“编辑”后可涂改，可撤销、重做，确认后写回图片文件并返回
 */
public class PictureEditorFragment extends MalfunctionBaseFragment<PictureEditorView, PictureEditorPresenter>
        implements PictureEditorView {

    public static final String PAGE_TAG = PictureEditorFragment.class.getSimpleName();
    private static final String ARG_IMAGE_PATH = "ARG_IMAGE_PATH";
    /**
     * The canvas; showPictureEditorUi sets its picture and confirm reads the drawn result from it.
     */
    private HandWrite mHandWrite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_edit_image, container, false);
    }

    @Override
    public PictureEditorPresenter createPresenter() {
        // The path comes from the arguments written by Builder.create.
        return new PictureEditorPresenter(getArguments().getString(ARG_IMAGE_PATH));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandWrite = (HandWrite) view.findViewById(R.id.hand_write);
        final TextView clickEditTv = (TextView) view.findViewById(R.id.click_to_edit);
        getToolBarManager().setTitle(R.string.malfunction_edit_images);
        clickEditTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The label hides after the first tap, and drawing stays enabled for the rest of
                // the page.
                clickEditTv.setVisibility(View.GONE);
                mHandWrite.setEditEnable(true);
            }
        });
        ((ImageView) view.findViewById(R.id.previous_step)).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHandWrite.undo();
            }
        });
        ((ImageView) view.findViewById(R.id.next_step)).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHandWrite.next_do();
            }
        });
        ((Button) view.findViewById(R.id.confirmBtn_malfunction_fragment_edit_image)).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showLoadingDialog(false);
                // Observable.just takes the bitmap right away on the main thread, so the presenter
                // moves only the file write off it.
                presenter.submitPicture(Observable.just(mHandWrite.getBitmap()));
            }
        });
        // Runs after every listener is set; the presenter does nothing if the view is not
        // attached.
        presenter.updateUI();
    }

    @Override
    public void showPictureEditorUi() {
        // Decoding runs on the main thread here, and the result is null if the file cannot be
        // decoded.
        Bitmap bitmap = presenter.getEditingPieceBitmap();
        mHandWrite.setPicture(bitmap);
        // The canvas starts locked, so touches draw nothing until the edit label is tapped.
        mHandWrite.setEditEnable(false);
    }

    @Override
    public void closePage() {
        // Closing through onBackPressed lets the activity's own back handling remove this page,
        // the same as the back key.
        getActivity().onBackPressed();
    }

    /**
     * Unlike the other builders here, this one is not Parcelable, so it is only created in code
     * with a Context, as MalItemEditorFragment does.
     */
    public static class Builder extends MalfunctionFragmentBuilder<PictureEditorFragment> {
        private final String mImagePath;

        public Builder(Context context, String imagePath) {
            super(context);
            mImagePath = imagePath;
        }

        @Override
        public PictureEditorFragment create() {
            PictureEditorFragment fragment = new PictureEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_IMAGE_PATH, mImagePath);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
