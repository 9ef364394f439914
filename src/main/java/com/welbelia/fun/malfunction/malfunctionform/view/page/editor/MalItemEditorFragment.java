/*
 * Editing page for one picture entry of a report. The Builder stores the entry and its list index
 * in the arguments, and the presenter is built from the entry. When the entry reaches
 * showMalItemDetailUi, the image and text are filled in and confirm is wired to copy the trimmed
 * text into that bean and finish the activity with it as the result. Tapping the picture or the
 * edit icon opens PictureEditorFragment on the local image path, which rewrites that file in
 * place, so the path in the result stays the same.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalItemDetailPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalItemDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 编辑一张报修图片：描述文字（最多 500 字），按图片可涂改；确认后以 Activity 的结果交回
 * EXTRA_MalItemBean（编辑后的图片）与 EXTRA_ItemIndex（其位置）
 */
public class MalItemEditorFragment extends MalfunctionBaseFragment<MalItemDetailView, MalItemDetailPresenter>
        implements MalItemDetailView {

    public static final String PAGE_TAG = MalItemEditorFragment.class.getSimpleName();
    /**
     * These keys are public so the page that opened this one reads the result Intent with the same
     * names.
     */
    public static final String EXTRA_MalItemBean = "EXTRA_MalItemBean";
    public static final String EXTRA_ItemIndex = "EXTRA_ItemIndex";
    /**
     * Only Builder.create writes these argument keys, and only this fragment reads them.
     */
    private static final String ARG_MalItemBean = "ARG_MalItemBean";
    private static final String ARG_ItemIndex = "ARG_ItemIndex";
    private ImageView mPicIv;
    /**
     * This field limits input by bytes, not by characters.
     */
    private EditTextByBytes mContentEt;
    private TextView mContentCountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_malitem_editor, container, false);
    }

    @Override
    public MalItemDetailPresenter createPresenter() {
        return new MalItemDetailPresenter((MalfunctionBean.MalItemBean) getArguments().getSerializable(ARG_MalItemBean));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPicIv = (ImageView) view.findViewById(R.id.picIv_ful_fragment_picture_matter_edition);
        mContentEt = (EditTextByBytes) view.findViewById(R.id.contentEt_ful_fragment_picture_matter_edition);
        mContentCountTv = (TextView) view.findViewById(R.id.contentCountTv_ful_fragment_picture_matter_edition);
        getToolBarManager().setTitle(R.string.malfunction_details_of_Item);
        getToolBarManager().showConfirmTv(true);
        // The counter halves the byte count, so the 1000-byte cap shows as 500. Integer division
        // rounds down: 301 bytes shows "150/500".
        mContentEt.setBytesLimit(1000);
        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesCount) {
                mContentCountTv.setText(bytesCount / 2 + "/500");
            }
        });
        // One debounced listener is shared by the picture and the edit icon, so both open the same
        // drawing page.
        OnDebouncedClickListener editPictureListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The drawing page gets the local path and overwrites that file; the server URL is
                // never edited here.
                new PictureEditorFragment.Builder(getActivity(), presenter.getMalItemBean().getLocalImageUrl()).display();
            }
        };
        mPicIv.setOnClickListener(editPictureListener);
        view.findViewById(R.id.editIv_ful_fragment_picture_matter_edition).setOnClickListener(editPictureListener);
        // Called last, so the views and listeners exist before the entry is displayed.
        presenter.updateMalItemDetail();
    }

    @Override
    public void showMalItemDetailUi(final MalfunctionBean.MalItemBean malItemBean) {
        // Caching is off because the drawing page rewrites the file under the same path, and a
        // cached copy would show the old picture.
        new ImageBuilder().disableAllCache().display(mPicIv, malItemBean.getLocalImageUrl());
        mContentEt.setText(malItemBean.getContentStr());
        // Confirm is wired here, not in onViewCreated, because it must capture the bean the
        // presenter delivers.
        getToolBarManager().clickConfirmTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // This changes the delivered bean itself; text of only spaces becomes an empty
                // string.
                malItemBean.setContentStr(mContentEt.getText().toString().trim());
                Intent data = new Intent();
                data.putExtra(EXTRA_MalItemBean, malItemBean);
                // The index is passed back untouched, so the caller can replace the matching row
                // of its list.
                data.putExtra(EXTRA_ItemIndex, getArguments().getInt(ARG_ItemIndex));
                // The result must be set before finish() to reach the page that opened this
                // activity.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super tears the view down, while the edit field is still
        // attached.
        SysRes.showSoftInputOrNot(mContentEt, false);
        super.onDestroyView();
    }

    /**
     * Parcelable so the index and entry can travel with the request that opens this page in its
     * own activity.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalItemEditorFragment> implements Parcelable {
        private final int mItemIndex;
        private final MalfunctionBean.MalItemBean mMalItemBean;

        public Builder(Context context, int itemIndex, MalfunctionBean.MalItemBean malItemBean) {
            super(context);
            mItemIndex = itemIndex;
            mMalItemBean = malItemBean;
        }

        protected Builder(Parcel in) {
            // The read order must match writeToParcel: the int first, then the bean.
            mItemIndex = in.readInt();
            mMalItemBean = (MalfunctionBean.MalItemBean) in.readSerializable();
        }

        @Override
        public MalItemEditorFragment create() {
            MalItemEditorFragment fragment = new MalItemEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_ItemIndex, mItemIndex);
            bundle.putSerializable(ARG_MalItemBean, mMalItemBean);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Changing this order requires the same change in Builder(Parcel).
            dest.writeInt(mItemIndex);
            dest.writeSerializable(mMalItemBean);
        }

        /**
         * Android looks up a static field with exactly this name to rebuild the Builder from a
         * Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
}
