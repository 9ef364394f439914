/*
 * Runs the screen for editing one follow-up matter: its position, phone number, text content and a
 * list of picture or text pieces. The fragment only forwards user input to a
 * FulMatterEditionPresenter and draws whatever the presenter asks for through the
 * FulMatterEditionView callbacks. Those callbacks switch the ViewAnimator page, fill the list and
 * spinner, or navigate away. The presenter is created and attached in onViewCreated and detached
 * in onDestroyView, so it exists only while the view does. The scroll offset is kept in the
 * arguments bundle, which outlives the view, and is restored after each list update. The nested
 * Builder is Parcelable and puts the record id and the from-defect flag into the arguments.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterEditionView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * 描述:编辑<事项>
 * 备注:显示对应事项号底下的图片与文字信息
 */

public class FulMatterEditionFragment extends FulBaseFragment implements FulMatterEditionView {

    /**
     * Same value that Builder.getPageTag returns, so the page container can find this fragment by
     * its simple class name.
     */
    public static final String PAGE_TAG = FulMatterEditionFragment.class.getSimpleName();
    /**
     * Pages are picked by index: 0 in showAddRecordTypeUI, 1 in showMatterEditionUi, and 2 for
     * both text-edition callbacks.
     */
    private ViewAnimator mViewAnimator;
    private EditText mTelEt;
    private RecyclerView mRecyclerView;
    private LinearLayout mAddPictureMatterBtn;
    private LinearLayout mAddMatterBtn;
    private EditText mTextContentEt;
    private NestedScrollView mNestedScrollView;
    private Spinner mPositionSp;
    private LayoutInflater mLayoutInflater;
    /**
     * Assigned only in onViewCreated, so it is null during onAttach and any earlier callbacks.
     */
    private FulMatterEditionPresenter mFulMatterEditionPresenter;
    /**
     * Kept between calls so that showAddMatterOperationUi can show an existing dialog again
     * instead of building a new one.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    private ItemListAdapter mItemListAdapter;
    /**
     * Written by Builder.create and read in onViewCreated to build the presenter.
     */
    public static final String KEY_RECORD_ID = "keyRecordId";
    public static final String ARG_IsFromDefectDetailPage = "ARG_IsFromDefectDetailPage";
    /**
     * Stored in the arguments bundle rather than in saved state, because the bundle belongs to the
     * fragment object and survives onDestroyView. Until the first save, Bundle.getInt returns its
     * default of 0, so the first display starts at the top.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_add_matter, container, false);
    }

    /**
     * Runs before any view exists, so dataAction must not touch views or the presenter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    void dataAction() {
        initArgs();

        reqDatas();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the arguments set by Builder.create; a fragment built without them has a null
        // bundle here.
        final String recordId = getArguments().getString(KEY_RECORD_ID);

        // The presenter gets the record id plus three empty strings.
        mFulMatterEditionPresenter = new FulMatterEditionPresenter(recordId, "", "",
          "");
        // Attach must come before uiAction, because updateAddMatterUI at the end of uiAction calls
        // straight back into this view.
        mFulMatterEditionPresenter.attachView(this);

        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //记录滚动高度，返回本页时用于恢复滚动位置
        final int y = mNestedScrollView.getScrollY();
        getArguments().putInt(KEY_SCROLL_VIEW_Y, y);

        // Runs after the scroll offset is saved, while views still exist; the presenter stops
        // calling back into this view.
        mFulMatterEditionPresenter.detachView(false);
    }

    void uiAction() {
        // getView is non-null here because uiAction is only called from onViewCreated.
        findViews(getView());

        initUI();

        // Called last, once views are found and listeners are set, because the presenter answers
        // with show and update callbacks that use them.
        mFulMatterEditionPresenter.updateAddMatterUI();
    }

    private void findViews(View view) {
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView_ful_fragment_add_record);
        mAddMatterBtn = (LinearLayout) view.findViewById(R.id.add_matter_btn_ful_fragment_add_record);
        mPositionSp = (Spinner) view.findViewById(R.id.positionSp_ful_fragment_add_record);
        mTelEt = (EditText) view.findViewById(R.id.telEt_ful_fragment_add_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ful_fragment_add_record);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_add_record);
        mAddPictureMatterBtn = (LinearLayout) view.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mTextContentEt = (EditText) view.findViewById(R.id.textContentEt_ful_fragment_add_record);

        // Shared by PositionAdapter and ItemListAdapter to inflate their rows.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_pageTitle_New_Item);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the list scrolls as part of the NestedScrollView, whose
        // offset is the one saved and restored.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 设置交互监听
     * <br>
     */
    private void setOnInteractListener() {
        // Both this button and mAddPictureMatterBtn call the same addMatter; the presenter decides
        // what follows, for example by calling showAddMatterOperationUi.
        mAddMatterBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                mFulMatterEditionPresenter.addMatter();
            }
        });

        getToolBarManager().showSubmitTv(true).clickSubmitTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // Leading and trailing spaces are trimmed before submitting, the same way the
                // validity check below trims them.
                final String tel = mTelEt.getText().toString().trim();

                mFulMatterEditionPresenter.submitMatter(tel);
            }
        });

        mAddPictureMatterBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                mFulMatterEditionPresenter.addMatter();
            }
        });

        mTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, and also on the setText in updateMatterInfoUi, so the enabled
            // state of the submit button always follows isDataValid on the current trimmed number.
            @Override
            public void afterTextChanged(Editable s) {
                final String tel = mTelEt.getText().toString().trim();
                final boolean dataValid = mFulMatterEditionPresenter.isDataValid(tel);

                getToolBarManager().setSubmitEnable(dataValid);
            }
        });

        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the phone number, the content is saved untrimmed.
                final String content = s.toString();

                mFulMatterEditionPresenter.saveTextContent(content);
            }
        });
    }

    @Override
    public void showPickMultiPictureUi(int choiceCount, final FulMatterEditionPresenter.AddPictureListener addPictureListener) {

        // The picker lets the user choose up to choiceCount images; the paths reach the presenter
        // through addPictureListener.
        ImageModule.getInstance().createMultiImagesPickerBuilder(getActivity(),
          new ImageModule.MultiPagerPicker() {
              @Override
              public void onImagePickSucc(final ArrayList<String> pathList) {

                  //延时500毫秒后回传所选图片路径
                  new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          addPictureListener.onImgPathReturn(pathList);
                      }
                  }, 500);
              }
          }).setSelectCount(choiceCount).startPick();

    }

    @Override
    public void showTextItemEditionUi(FulMatter fulMatter, int selectPosition4item) {
        // Shows the same page, index 2, as showRecordEditionUI4TextType.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyMatterDetailUI() {
        getContainerView().pageBack();
    }

    @Override
    public void showAddMatterOperationUi(String pictureMatterStr, String textStr, String photoStr, final FulMatterEditionPresenter.AddMatterOperationListener operationListener) {
        // A new dialog is built when none exists yet or when the current one is showing; otherwise
        // the existing hidden dialog is shown again. Only pictureMatterStr and textStr become
        // options, in that order.
        if (mBottomSelectorPopDialog == null || mBottomSelectorPopDialog.isShowing()) {
            final String[] showStrList = new String[]{pictureMatterStr, textStr};
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), showStrList, Color.parseColor("#1CBECF"));
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int index) {
                    // Index 0 is pictureMatterStr because of the array order above; any other
                    // index counts as the text choice.
                    if (index == 0) {
                        operationListener.selectAddPicture();
                    } else {
                        operationListener.selectAddText();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    // Cancel is reported separately from the item choices, so the presenter can
                    // tell a dismissal apart from a selection.
                    operationListener.selectCancel();
                }
            }).show();
        } else {
            mBottomSelectorPopDialog.show();
        }
    }

    @Override
    public void showRecordEditionUI4TextType() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showUiAction4TelEmpty() {
        SysRes.showSoftInputOrNot(mTelEt, true);
    }

    @Override
    public void showItemEditionUi(FulMatter fulMatter, int selectPosition4item) {
        // Opens the piece editor for the matter's id and the chosen piece index.
        new FulItemEditionFragment.Builder(getActivity(), fulMatter.getMatterId(), selectPosition4item).display();
    }

    @Override
    public void showMatterEditionUi(boolean addState) {
        mViewAnimator.setDisplayedChild(1);
        // The add-picture button is visible only when addState is true and gone otherwise, on the
        // matter page (index 1).
        SysRes.setVisibleOrGone(mAddPictureMatterBtn, addState);
    }

    @Override
    public void updateMatterItemListUi(FulMatter fulMatter) {
        // The first call creates and attaches the adapter, and later calls just refresh it. The
        // adapter reads every row through the presenter, so no data is passed in.
        if (mRecyclerView.getAdapter() != null && mItemListAdapter != null) {

            mItemListAdapter.notifyDataSetChanged();
        } else {

            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
        }

        // Posted so the scroll runs after the list has been laid out. Scrolling earlier would be
        // limited to the old, shorter content height, so a saved 800 could end up lower than 800.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_SCROLL_VIEW_Y));
            }
        });

    }

    @Override
    public void updateMatterInfoUi(String positionStr, String contentStr, String tel) {
        // The number is set before this watcher is added, so filling it does not call
        // setMatterTel; the watcher added in setOnInteractListener still fires.
        mTelEt.setText(tel);
        // Each keystroke pushes the raw, untrimmed text to the presenter.
        mTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFulMatterEditionPresenter.setMatterTel(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showPictureEditUi(String filePathStr, int selectPosition4item) {
        // Opens the picture editor for the file path at the given piece index.
        new FulEditionFragment.Builder(getActivity(), filePathStr, selectPosition4item).display();
    }

    @Override
    public void showSubmitMatterSuccUi(String recordId) {
        // When opened from the defect detail page the screen just goes back. Otherwise it goes
        // back and then opens the defect detail for the submitted record.
        if (getArguments().getBoolean(ARG_IsFromDefectDetailPage)) {
            getContainerView().pageBack();
        } else {
            Activity activity = getActivity(); // pageBack pops this page at once
            getContainerView().pageBack();

            // The role is read from the arguments under a literal key and passed unchanged to
            // showDefectDetail.
            String appStaffRole = getArguments().getString("ARG_AppStaffRole");
            getContainerView().showDefectDetail(activity, recordId, appStaffRole, false);
        }
    }

    @Override
    public void showFailMatterDetailUi() {
        getContainerView().pageBack();
    }

    @Override
    public boolean onBackPressed() {
        // The presenter is told first; the return value, meaning whether the press was consumed,
        // comes from the base class.
        mFulMatterEditionPresenter.onBackPressed();

        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard for both inputs so it does not stay open over the next screen.
        SysRes.showSoftInputOrNot(mTelEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);
    }

    @Override
    public void showAddRecordTypeUI() {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showPositionUI(ArrayList<FulPlace> fulMatterPlaces, Integer position) {
        //创建 <位置> 名称数据源
        ArrayList<String> positionStrList = new ArrayList<>();
        // Names are added in the same order as the places, so a spinner index is also the index
        // into fulMatterPlaces that selectFulPosition receives.
        for (FulPlace fulPlace : fulMatterPlaces) {
            positionStrList.add(fulPlace.getMatterPlaceName());
        }

        //创建适配器
        PositionAdapter adapter = new PositionAdapter(positionStrList);
        mPositionSp.setAdapter(adapter);

        // position is unboxed here, so a null Integer throws a NullPointerException.
        mPositionSp.setSelection(position);
        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mFulMatterEditionPresenter.selectFulPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showLoadingMatterItemListUi() {

    }

    @Override
    public void showLoadingMatterDetailUi() {

    }

    /**
     * Simple list adapter that turns each place name into one spinner row.
     */
    private class PositionAdapter extends BaseAdapter {
        private final ArrayList<String> mPositionStrList;

        public PositionAdapter(ArrayList<String> positionStrList) {
            mPositionStrList = positionStrList;
        }


        @Override
        public int getCount() {
            return mPositionStrList.size();
        }

        @Override
        public String getItem(int position) {
            return mPositionStrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the selection listener uses only the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call.
            View contentView = mLayoutInflater.inflate(R.layout.ful_item_position, parent, false);


            if (contentView != null) {
                TextView contentTv = (TextView) contentView.findViewById(R.id.tv_ful_item_position);
                contentTv.setText(getItem(position));
            }

            return contentView;
        }
    }

    /**
     * Holds no list of its own. The count and each item come from the presenter on every call, so
     * notifyDataSetChanged shows the presenter's current state.
     */
    private class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final FulItem currFulMatterItem = mFulMatterEditionPresenter.getFulMatterItem8position(position);
            // When the presenter has no item at this position, the method returns before any
            // binding.
            if (currFulMatterItem == null) {
                return;
            }

            PicturePieceViewHolder pieceHolder = (PicturePieceViewHolder) holder;

            //删除图标 设置
            pieceHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    // The position is read when the click happens, not when the row was bound, so
                    // the current row is targeted after earlier deletions. It is -1 if the holder
                    // is no longer in the adapter.
                    mFulMatterEditionPresenter.deleteItem8Position(holder.getAdapterPosition());
                }
            });

            //设置显示内容
            final String content = mFulMatterEditionPresenter.getPicturePieceContent(currFulMatterItem);
            pieceHolder.mContentTv.setText(content);

            //设置显示文字颜色
            final String contentColor = TextUtils.isEmpty(currFulMatterItem.getContentStr()) ? "#999999" : "#666666";
            int color = Color.parseColor(contentColor);
            pieceHolder.mContentTv.setTextColor(color);

            //设置显示图示
            final String imagePath = currFulMatterItem.getLocalImageUrl();
            // The image view is shown and loaded only for picture items and is gone otherwise.
            boolean isShowImage = currFulMatterItem.isPictureItemType();
            SysRes.setVisibleOrGone(pieceHolder.mIv, isShowImage);
            if (isShowImage) {
                new ImageBuilder().disableAllCache().display(pieceHolder.mIv, imagePath);
            }

            //图示 点击
            View.OnClickListener onImgClickListener = !isShowImage ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFulMatterEditionPresenter.editPicture8position(holder.getAdapterPosition());
                }
            };
            pieceHolder.mIv.setOnClickListener(onImgClickListener);

            //编辑整个事项
            pieceHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // A click anywhere on the row, outside the child views that have their own
                    // listeners, edits the whole piece at its current position.
                    mFulMatterEditionPresenter.editPictureItem8position(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The presenter decides the number of rows, the same source used in onBindViewHolder.
            return mFulMatterEditionPresenter.getMatterListCount();
        }
    }

    /**
     * Static holder that looks up the image, content text and delete icon once per inflated row.
     */
    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv;
        public TextView mContentTv;
        public ImageView mDeleteIv;

        public PicturePieceViewHolder(View itemView) {
            super(itemView);

            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_matter_edit);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_matter_edit);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_ful_item_matter_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
            View contentView = inflater.inflate(R.layout.ful_item_piece_edit, parent, false);

            return new PicturePieceViewHolder(contentView);
        }
    }

    /**
     * Parcelable, so the page container can store the request and rebuild it with CREATOR.
     */
    public static class Builder extends FulFragmentBuilder<FulMatterEditionFragment> implements Parcelable {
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
        private final String mRecordId;
        private boolean mIsFromDefectDetailPage;

        /**
         * appCtx goes only to the base builder; only the record id and the flag are kept here.
         */
        public Builder(Context appCtx, String recordId, boolean isFromDefectDetailPage) {
            super(appCtx);

            mRecordId = recordId;
            mIsFromDefectDetailPage = isFromDefectDetailPage;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public FulMatterEditionFragment create() {
            // Every instance gets its record id and flag through arguments, which onViewCreated
            // and showSubmitMatterSuccUi read.
            FulMatterEditionFragment fragment = new FulMatterEditionFragment();

            Bundle args = new Bundle();
            args.putString(KEY_RECORD_ID, mRecordId);
            args.putBoolean(ARG_IsFromDefectDetailPage, mIsFromDefectDetailPage);

            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The record id and the from-defect flag are written to the parcel, and the
            // constructor below reads them back in the same order.
            dest.writeString(this.mRecordId);
            // The boolean is stored as a byte: 1 for true, 0 for false.
            dest.writeByte(this.mIsFromDefectDetailPage ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; any nonzero byte restores
         * true.
         */
        protected Builder(Parcel in) {
            this.mRecordId = in.readString();
            this.mIsFromDefectDetailPage = in.readByte() != 0;
        }
    }

}
