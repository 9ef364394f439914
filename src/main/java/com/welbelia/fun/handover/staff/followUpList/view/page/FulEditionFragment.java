/*
 * Shows one picture piece, named by a matter id and piece index passed in the arguments, on a
 * HandWrite canvas and lets the user draw on it and submit the result. onViewCreated builds a
 * FulPictureEditionPresenter from those arguments and attaches this fragment as its view. It then
 * wires the shared toolbar and the canvas controls, and only after that calls updateUI, which
 * calls back into showPictureItemUi to load the bitmap read-only. Tapping the edit overlay or
 * button turns drawing on; the undo and redo icons act on the canvas; the toolbar confirm item
 * sends the canvas bitmap to the presenter. The nested Builder carries the two arguments and is
 * Parcelable.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulPictureEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulEditView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.HandWrite;

/**
 * 跟进工单 -  图片编辑模块.
 */
public class FulEditionFragment extends FulBaseFragment implements FulEditView {

    public static final String PAGE_TAG = FulEditionFragment.class.getSimpleName();

    /**
     * Both keys are written by Builder.create and read in onViewCreated, so any rename must change
     * both sides.
     */
    public static final String ARG_MATTER_ID                            = "arg_MatterId";
    public static final String ARG_PICTURE_PIECE_INDEX                  = "arg_PicturePieceIndex";
    /**
     * Package-private view references, assigned in findViews. They are unset until onViewCreated
     * has run uiAction.
     */
    Button mClickEditBtn;
    LinearLayout mClickEditLl;
    ImageView      mNextStep;
    ImageView      mPreviousStep;
    HandWrite      mHandWrite;

    /**
     * One presenter per view instance: created in onViewCreated and detached in onDestroyView.
     */
    private FulPictureEditionPresenter mFulPictureEditionPresenter;

    @Override public void onAttach(Activity activity) {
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
        return inflater.inflate(R.layout.ful_fragment_edit_image, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments Bundle from Builder.create. A missing key yields null for
        // getString and 0 for getInt.
        String                    matterId = getArguments().getString(ARG_MATTER_ID);
        int                       pieceIndex = getArguments().getInt(ARG_PICTURE_PIECE_INDEX);
        mFulPictureEditionPresenter = new FulPictureEditionPresenter(matterId, pieceIndex);
        // Attaching before uiAction and updateUI lets the presenter call back into this fragment
        // during updateUI.
        mFulPictureEditionPresenter.attachView(this);

        // Must run before updateUI, because showPictureItemUi uses mHandWrite, which is found
        // here.
        uiAction();

        mFulPictureEditionPresenter.updateUI();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated, so the presenter does not keep calling a view
        // whose layout is gone.
        mFulPictureEditionPresenter.detachView(false);
    }

    private void uiAction() {
        // getView() returns the layout inflated in onCreateView, since this runs inside
        // onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mClickEditBtn = (Button) view.findViewById(R.id.click2EditBtn_ful_fragment_edit_image);
        mClickEditLl = (LinearLayout) view.findViewById(R.id.click2EditLl_ful_fragment_edit_image);
        mNextStep = (ImageView) view.findViewById(R.id.next_step);
        mPreviousStep = (ImageView) view.findViewById(R.id.previous_step);
        mHandWrite = (HandWrite) view.findViewById(R.id.hand_write);
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showPictureItemUi(FulItem item) {
        // The item parameter is not read. The bitmap comes from the presenter, which is built for
        // this matter id and piece index.
        Bitmap bitmap = mFulPictureEditionPresenter.getEditingPieceBitmap();
        mHandWrite.setPicture(bitmap);
        // Starts read-only. Drawing is enabled only by the edit overlay or button listener below.
        mHandWrite.setEditEnable(false);
    }

    @Override
    public void showTextItemUi(String text) {
        // nothing.
    }

    private void initUI() {
        getToolBarManager().setTitle(getString(R.string.ful_pageTitle_Images_Edit));

        // Both calls are needed because the toolbar's renew leaves confirm hidden and disabled.
        getToolBarManager().showConfirmTv(true).setConfirmEnable(true);
        getToolBarManager().clickConfirmTv(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View view) {
                showMethodPathInLogCat();
                // Takes the canvas content at the moment of the click, including any strokes, and
                // hands it to the presenter.
                Bitmap bitmap = mHandWrite.getBitmap();
                mFulPictureEditionPresenter.submitPicture(bitmap);
            }
        });

        // One listener instance shared by the overlay and the button. Once the overlay is gone it
        // stays gone for this view, so editing stays enabled.
        OnDebouncedClickListener listener = new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mClickEditLl.setVisibility(View.GONE);
                mHandWrite.setEditEnable(true);
            }
        };

        mClickEditLl.setOnClickListener(listener);
        mClickEditBtn.setOnClickListener(listener);

        mPreviousStep.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mHandWrite.undo();
            }
        });

        mNextStep.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mHandWrite.next_do();
            }
        });
    }

    @Override
    public void showEmptyUI() {
        // nothing.
    }

    /**
     * Holds the matter id and piece index until create puts them into the fragment's arguments
     * under the keys read in onViewCreated.
     */
    public static class Builder extends FulFragmentBuilder<FulEditionFragment> implements Parcelable {

        private String mMatterId;
        private int mPicturePieceIndex;

        public Builder(Context context, String matterId, int picturePieceIndex) {
            super(context);
            mMatterId = matterId;
            mPicturePieceIndex = picturePieceIndex;
        }

        @Override public FulEditionFragment create() {
            FulEditionFragment              clsFragment = new FulEditionFragment();
            Bundle                             bundle = new Bundle();
            bundle.putString(FulEditionFragment.ARG_MATTER_ID, mMatterId);
            bundle.putInt(FulEditionFragment.ARG_PICTURE_PIECE_INDEX, mPicturePieceIndex);
            clsFragment.setArguments(bundle);
            return clsFragment;
        }

        @Override public String getPageTag() {
            return PAGE_TAG;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in Builder(Parcel): string first, then int.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMatterId);
            dest.writeInt(mPicturePieceIndex);
        }

        /**
         * Restores only the two fields. The context given to the public constructor is not written
         * to the parcel.
         */
        protected Builder(Parcel in) {
            mMatterId = in.readString();
            mPicturePieceIndex = in.readInt();
        }
    }
}
