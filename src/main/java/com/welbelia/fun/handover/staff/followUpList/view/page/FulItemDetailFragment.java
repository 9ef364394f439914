/*
 * Shows the detail of one follow-up item, passed as a serialized FulItem in the arguments by the
 * nested Builder. onViewCreated creates a FulItemDetailPresenter and attaches this fragment to it.
 * uiAction then finds the views, sets the toolbar title and renders the picture layout straight
 * from the arguments. That layout loads the item's image URL through ImageBuilder and shows its
 * content text; tapping the image opens a one-image preview via ImageModule. showTextItemUi
 * switches the ViewAnimator to the text child instead.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * 跟进项 - 跟进项/条目 详情.
 *
 */

public class FulItemDetailFragment extends FulBaseFragment implements FulItemDetailView {

    public static final String PAGE_TAG = FulItemDetailFragment.class.getSimpleName();
    public static final String ARG_ITEM_INDEX = "argItemIndex";
    /**
     * Key shared by Builder.create, which writes the item, and showPictureItemUi, which reads it
     * back.
     */
    public static final String ARG_FulItem = "ARG_FulItem";

    private ViewAnimator mViewAnimator; // 0:image, 1:text.
    private ImageView mPicIv;
    private TextView mContentTv;
    private TextView mTextContentTv;

    /**
     * Created per view in onViewCreated and detached in onDestroyView.
     */
    private FulItemDetailPresenter<FulItemDetailView> mFulItemDetailViewFulItemDetailPresenter;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        // nothing.
    }

    private void reqDatas() {
        // nothing.
    }

    @Override public View onCreateView(LayoutInflater inflater,
                                ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_item_detail, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFulItemDetailViewFulItemDetailPresenter = new FulItemDetailPresenter<>("", 0);
        // Attached before uiAction so the presenter is linked to this view by the time the UI is
        // built.
        mFulItemDetailViewFulItemDetailPresenter.attachView(this);
        uiAction();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        mFulItemDetailViewFulItemDetailPresenter.detachView(false);
    }

    void uiAction() {
        // findViews must come first, because initUI and showPictureItemUi both use the views it
        // assigns.
        findViews(getView());
        initUI();
        // The picture layout is drawn here directly from the arguments, without waiting for a
        // presenter callback.
        showPictureItemUi();
    }

    private void findViews(View view) {
        mTextContentTv = (TextView) view.findViewById(
                R.id.textContentTv_ful_fragment_item_detail);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_item_detail);
        mPicIv = (ImageView) view.findViewById(R.id.picIv_ful_fragment_item_detail);
        mContentTv = (TextView) view.findViewById(R.id.contentTv_ful_fragment_item_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    @Override
    public void closePage() {
        // nothing.
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.handover_title_Item_Details);
    }

    private void setOnInteractListener() {
        // nothing.
    }

    @Override
    public void showEmptyUI() {
    }

    /**
     * Ignores the item passed in and re-renders from the arguments, so both paths show the same
     * item.
     */
    @Override
    public void showPictureItemUi(FulItem item) {
        showPictureItemUi();
    }

    private void showPictureItemUi() {
        // Works only if the fragment was made by Builder.create, which stores the FulItem under
        // ARG_FulItem.
        FulItem fulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        mViewAnimator.setDisplayedChild(0);
        // Final so the click listener below can capture the same URL that was displayed.
        final String imageUrl = fulItem.getImageUrl();
        // The default image resource is set before display is called on mPicIv.
        new ImageBuilder()
                .setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                .display(mPicIv, imageUrl);
        String contentStr = fulItem.getContentStr();
        mContentTv.setText(contentStr);

        mPicIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                showMethodPathInLogCat();

                // A one-element list with start index 0 opens the preview on this image alone.
                ArrayList<String> picturePaths = new ArrayList<>();
                picturePaths.add(imageUrl);
                ImageModule
                        .getInstance()
                        .showMultiImagePreviewPage(
                                getActivity(),
                                picturePaths,
                                0
                        );
            }
        });
    }

    @Override
    public void showTextItemUi(String text) {
        // Switches to the text child and fills its text view. The image views keep their earlier
        // content while hidden.
        mViewAnimator.setDisplayedChild(1);
        mTextContentTv.setText(text);
    }

    /**
     * Carries the FulItem until create places it in the arguments. It is Parcelable so the builder
     * itself can be passed around.
     */
    public static class Builder extends FulFragmentBuilder<FulItemDetailFragment> implements Parcelable   {

        private FulItem mFulItem;

        public Builder(Context context, FulItem fulItem) {
            super(context);
            mFulItem = fulItem;
        }

        @Override public FulItemDetailFragment create() {
            FulItemDetailFragment             clsFragment = new FulItemDetailFragment();
            Bundle                             bundle = new Bundle();
            bundle.putSerializable(FulItemDetailFragment.ARG_FulItem, mFulItem);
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

        @Override public void writeToParcel(Parcel dest, int flags) {
            // Written with writeSerializable and read back with readSerializable, so FulItem must
            // be Serializable here as well as in create's putSerializable.
            dest.writeSerializable(mFulItem);
        }

        protected Builder(Parcel in) {
            // Only the item is restored. The context given to the public constructor is not
            // written to the parcel.
            mFulItem = (FulItem) in.readSerializable();
        }
    }
}
