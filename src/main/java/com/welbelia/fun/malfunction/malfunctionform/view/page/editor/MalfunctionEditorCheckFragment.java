/*
 * A fragment for checking a malfunction, with a remark field, a list of picture items and a submit
 * button. The main presenter, built in createPresenter from the malfunction id in the arguments,
 * owns the remark text and the item list and calls back into the show/update methods here. A
 * second editor presenter and a role-permission presenter are attached in uiAction once the views
 * exist, and detached in onDestroyView. Typing pushes the whole text to the presenter, adding an
 * item first needs storage and camera permission, and row taps go to the item-list presenter by
 * adapter position. The scroll offset is kept in the arguments bundle so it survives view
 * recreation.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.MalfunctionEditor2Presenter;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.MalfunctionEditorCheckPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalItemListView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor2View;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditorCheckView;
import com.welbelia.fun.malfunction.state.presenter.RepairRolePermissionPresenter;
import com.welbelia.fun.malfunction.state.view.inter.RepairRolePermissionView;
import com.welbelia.fun.malfunction.state.view.page.MalfunctionStateListFragment;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Serves as the view for three presenters at once: the main check presenter, the second editor
 * presenter and the role-permission presenter.
 */
public class MalfunctionEditorCheckFragment
        extends MalfunctionBaseFragment<MalfunctionEditorCheckView, MalfunctionEditorCheckPresenter>
        implements MalfunctionEditorCheckView, MalfunctionEditor2View, RepairRolePermissionView {


    TextView mCheckBtn;

    private NestedScrollView mNestedScrollView;
    private EditTextByBytes mTextContentEt;
    TextView mContentCountTv;
    /**
     * Key under which onDestroyView stores the scroll offset in the arguments bundle, for
     * showMalfunctionEditor1Ui to read back.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";



    private RecyclerView mRecyclerView;
    private LinearLayout mAddMalItemBtn;
    private ItemListAdapter mItemListAdapter;
    /**
     * Set in findViews and used by ItemListAdapter to inflate rows, so rows can only be created
     * after findViews has run.
     */
    private LayoutInflater mLayoutInflater;


    private RepairRolePermissionPresenter mRepairRolePermissionPresenter;
    private MalfunctionEditor2Presenter mMalfunctionEditor2Presenter;

    private ViewAnimator mViewAnimator;
    public static final String PAGE_TAG = MalfunctionEditorCheckFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_fragment_editor_check, container, false);
    }

    @Override
    public MalfunctionEditorCheckPresenter createPresenter() {
        // The id comes from the arguments that Builder.create puts in place, so this fragment must
        // be made through the Builder or given an equivalent bundle.
        String malfunctionId = getArguments().getString(Builder.ARG_MALFUNCTION_ID);
        // The second presenter gets the staff role and the same id, and it is kept in a field
        // because it is attached only in uiAction and detached in onDestroyView.
        mMalfunctionEditor2Presenter = new MalfunctionEditor2Presenter(getAppStaffRole(), malfunctionId);
        return new MalfunctionEditorCheckPresenter(malfunctionId);
    }

    @Override
    public boolean onBackPressed() {
        // Drops the in-progress malfunction from the presenter before the base class handles the
        // back press.
        presenter.clearEditingMalfunction();
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so only work that needs no views belongs in initArgs and
        // reqDatas.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // Views are found and wired before any presenter is asked to update, because callbacks
        // such as showMalfunctionDetailUi write straight into these fields.
        findViews(getView());
        initUI();
        presenter.updateMalfunctionEditor();
        // Relies on createPresenter having already set mMalfunctionEditor2Presenter, or this line
        // fails.
        mMalfunctionEditor2Presenter.attachView(this);
        mMalfunctionEditor2Presenter.updateMalfunctionEditor();

        // A fresh permission presenter is made each time the view is created, matching the detach
        // in onDestroyView.
        mRepairRolePermissionPresenter = new RepairRolePermissionPresenter();
        mRepairRolePermissionPresenter.attachView(this);


    }

    private void findViews(View view) {
        mCheckBtn = (TextView) view.findViewById(R.id.checkBtn_malfunction_fragment_editor_check);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView_ful_fragment_add_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.malItem_rv_malfunction_fragment_editor_check);
        mAddMalItemBtn = (LinearLayout) view.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mTextContentEt = (EditTextByBytes) view.findViewById(R.id.textContentEt_ful_fragment_add_record);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mContentCountTv = (TextView) view.findViewById(R.id.contentCountTv_ful_fragment_add_record);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.malfunction_checking);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void setOnInteractListener() {
        //提交故障。
        mCheckBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Submits through the main presenter, and the outcome comes back through closePage
                // or returnSuccAndClosePage.
                presenter.uploadCheckInfo();
            }
        });

        mAddMalItemBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                //权限检测

                RxPermissions.getInstance(getActivity())
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                                       @Override
                                       public void call(Boolean aBoolean) {
                                           // RxPermissions emits one combined result for both
                                           // permissions, so this is true only when storage and
                                           // camera are both granted.
                                           if (aBoolean) {
                                               // Adding is delegated to the item-list presenter,
                                               // which answers through showPickMultiPictureUi and
                                               // then updateMalItemListUi.
                                               presenter.getMalItemListPresenter().addPictureItem();
                                           } else {
                                               showInfo(getString(R.string.malfunction_grant_permissions));
                                               PermissionHelper.startInstalledAppDetailsActivity(getActivity());//打开应用详情页面
                                           }

                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        showInfo(getString(R.string.malfunction_grant_permissions));
                                        PermissionHelper.startInstalledAppDetailsActivity(getActivity());//打开应用详情页面
                                        throwable.printStackTrace();
                                    }
                                });
            }
        });
        // 设置限制的容量为500
        mTextContentEt.setBytesLimit(1000);

        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int size) {
                // For example, 300 bytes reported gives 150, so the counter reads "150/500", and
                // odd sizes round down.
                int strLen = size / 2;
                String temp = strLen + "/500";
                mContentCountTv.setText(temp);
            }
        });

        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Fires on every change, including the setText in showMalfunctionDetailUi, so a
                // loaded remark is also echoed back to the presenter.
                presenter.changeContent(content);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void go2MalfunctionList() {
        // If the permission presenter reports the check permission, the malfunction state list
        // opens through its builder, and otherwise a lack-of-permission message is shown.
        mRepairRolePermissionPresenter.doAfterGetCheckMalfunctionPermission(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(aBoolean){
                    new MalfunctionStateListFragment.Builder(getActivity(),getAppStaffRole())
                            .backIfExistInstack()
                            .display();
                }else{
                    showInfo(getString(R.string.malfunction_lack_permission));
                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        // Hides the soft keyboard before the text field is torn down.
        SysRes.showSoftInputOrNot(mTextContentEt, false);
        // Saving into the arguments bundle rather than the instance state lets the offset outlive
        // this view while the fragment object stays alive.
        getArguments().putInt(KEY_SCROLL_VIEW_Y, mNestedScrollView.getScrollY());
        super.onDestroyView();
        // Detaching comes after the base teardown, so neither presenter should call back into
        // views once this method returns.
        mMalfunctionEditor2Presenter.detachView(true);
        mRepairRolePermissionPresenter.detachView(false);
    }

    @Override
    public void showMalfunctionDetailUi(MalfunctionBean malfunctionBean) {
        mTextContentEt.setText(malfunctionBean.getRemark());
    }

    @Override
    public void showMalfunctionEditor1Ui() {

        //恢复之前保存的滚动位置;
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_SCROLL_VIEW_Y));
            }
        });

    }

    @Override
    public void showMalfunctionEditor2Ui() {
        //无处理
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
        //无处理
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        //无处理
    }

    @Override
    public void showFailMalfunctionDetailUi() {
        //无处理
    }

    @Override
    public void showMalItemAdditionUi(boolean isEnable) {
        SysRes.setVisibleOrGone(mAddMalItemBtn, isEnable);
    }


    @Override
    public void showItemEditionUi(final int position, MalfunctionBean.MalItemBean malItem) {
        // Opens the item editor for a result, and the result is handled only when it comes back
        // RESULT_OK.
        MalfunctionEditorCheckFragment.this.showMalItemEditorPage(getActivity(), this, position, malItem)
                .subscribe(new Action1<Result<MalfunctionEditorCheckFragment>>() {
                    @Override
                    public void call(Result<MalfunctionEditorCheckFragment> checkFragmentResult) {
                        if (checkFragmentResult != null && checkFragmentResult.resultCode() == Activity.RESULT_OK) {
                            Intent data = checkFragmentResult.data();
                            MalfunctionBean.MalItemBean malItem = (MalfunctionBean.MalItemBean) data.getSerializableExtra("EXTRA_MalItemBean");
                            // A missing index extra falls back to position 0.
                            int IndexPosition = data.getIntExtra("EXTRA_ItemIndex", 0);
                            // targetUI() gives the fragment instance the result is delivered to,
                            // so its presenter is used rather than the one captured by this
                            // closure.
                            checkFragmentResult.targetUI().presenter
                                    .reSetMalItemDataAndView(IndexPosition, malItem);
                        }

                    }
                });
    }

    @Override
    public void updateMalItemListUi() {
        // The first call creates and sets the adapter, which binds all current items, and later
        // calls only notify the existing adapter of changes.
        if (mRecyclerView.getAdapter() == null || mItemListAdapter == null) {
            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
            return;
        }
        mItemListAdapter.notifyDataSetChanged();

    }

    @Override
    public void showPickMultiPictureUi(int canSelectCount,final MalItemListView.AddPictureListener addPictureListener) {
        ImageModule.getInstance()
                .createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
                    @Override
                    public void onImagePickSucc(final ArrayList<String> imagePaths) {
                        // The Handler binds to the looper of the thread running this callback, and
                        // the picked paths go back to the listener 500 ms later.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addPictureListener.onImgPathReturn(imagePaths);
                            }
                        }, 500);
                    }
                })
                .setSelectCount(canSelectCount)
                .startPick();
    }

    @Override
    public void showPictureEditUi(String imgPath) {
        // The picture editor opens on its own, and nothing here waits for a result from it.
        new PictureEditorFragment.Builder(getActivity(), imgPath)
                .display();
    }



    @Override
    public void showEditor2Page(final String mReportorPhone) {

    }



    @Override
    public void closePage() {
        // Leaves without setting an activity result, unlike returnSuccAndClosePage.
        getContainerView().pageBack();
    }

    @Override
    public void returnSuccAndClosePage() {
        // Marks the host activity's result OK before going back, so whoever started the activity
        // sees success.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditorCheckFragment> implements Parcelable {

        /**
         * The argument key is shared between create() and createPresenter, so both sides must use
         * this constant.
         */
        public static final String ARG_MALFUNCTION_ID = "ARG_MalItemBean";

        public static Builder newAdditionInstance(Context context) {
            // Builds with the fixed id "LOCAL_Malfunction" instead of an id from the caller.
            return new Builder(context, "LOCAL_Malfunction");
        }

        private String mMalfunctionId;

        public Builder(Context context, String malfunctionId) {
            super(context);
            mMalfunctionId = malfunctionId;
        }

        @Override
        public MalfunctionEditorCheckFragment create() {
            MalfunctionEditorCheckFragment fragment = new MalfunctionEditorCheckFragment();
            Bundle arguments = new Bundle();
            // The id is the only argument this fragment receives.
            arguments.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return MalfunctionEditorCheckFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the malfunction id is written to the parcel, and the Context given to the
            // public constructor is not.
            dest.writeString(this.mMalfunctionId);
        }

        protected Builder(Parcel in) {
            // Restores the id in the same single-string order writeToParcel wrote it.
            this.mMalfunctionId = in.readString();
        }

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


    /**
     * Holds the image, caption and delete icon of one picture-item row, looked up once when the
     * row is inflated.
     */
    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public PicturePieceViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_malfunction_item_malitem_edit);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_malfunction_item_malitem_edit);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_malfunction_item_malitem_edit);
        }

        public ImageView mIv;
        public TextView mContentTv;
        public ImageView mDeleteIv;

        public static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.malfunction_item_malitem_edit, parent, false);
            return new PicturePieceViewHolder(itemView);
        }
    }

    private class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Items are read from the item-list presenter at bind time, so the adapter keeps no
            // copy of the list.
            MalfunctionBean.MalItemBean malItem = presenter.getMalItemListPresenter().getMalItem8position(position);
            // With no item at this position, binding stops and the holder keeps its earlier
            // contents and listeners.
            if (malItem == null) return;
            final PicturePieceViewHolder realHolder = (PicturePieceViewHolder) holder;

            realHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read when the click happens, not captured at bind time, so a
                    // row still deletes its own item after earlier rows are removed.
                    presenter.getMalItemListPresenter().deleteItem8Position(holder.getAdapterPosition());
                }
            });


            String content = malItem.getContentStr();
            realHolder.mContentTv.setText(content);


            String localImageUrl = malItem.getLocalImageUrl();

            // All caching is disabled, so the image at the local path is loaded again on every
            // bind.
            new ImageBuilder()
                    .disableAllCache()
                    .display(realHolder.mIv, localImageUrl);

            View.OnClickListener imgOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up afresh at click time and may be null if it was
                    // removed, in which case nothing opens.
                    int position = holder.getAdapterPosition();
                    MalfunctionBean.MalItemBean malItem = presenter.getMalItemListPresenter().getMalItem8position(position);
                    if (malItem != null) {
                        ArrayList<String> imgUrlsList = new ArrayList<>();
                        imgUrlsList.add(malItem.getLocalImageUrl());
                        // The preview gets a one-element list starting at index 0, so only this
                        // row's image is shown.
                        ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), imgUrlsList, 0);
                    }
                }
            };
            realHolder.mIv.setOnClickListener(imgOnClickListener);
            // A tap on the row outside the image asks the presenter to edit that item, which
            // returns through showItemEditionUi.
            realHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    int position = holder.getAdapterPosition();
                    presenter.getMalItemListPresenter().editItem8position(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter on every call, so it matches the list after each
            // notifyDataSetChanged.
            return presenter.getMalItemListPresenter().getMalItemListSize();
        }

    }
}
