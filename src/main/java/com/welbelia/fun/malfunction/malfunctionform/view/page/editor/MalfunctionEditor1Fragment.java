package com.welbelia.fun.malfunction.malfunctionform.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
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
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.AudioPlayerPresenter;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.MalfunctionEditor1Presenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.AudioPlayerView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalItemListView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.fun.malfunction.state.view.page.MalfunctionStateListFragment;
import com.welbelia.fun.malfunction.view.widget.PlayButton;
import com.welbelia.fun.malfunction.view.widget.RecordButton;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class MalfunctionEditor1Fragment extends MalfunctionBaseFragment<MalfunctionEditor1View, MalfunctionEditor1Presenter> implements MalfunctionEditor1View, AudioPlayerView {
    public static final String PAGE_TAG = MalfunctionEditor1Fragment.class.getSimpleName();

    /**
     * Arguments key under which onDestroyView saves the NestedScrollView offset;
     * showMalfunctionEditor1Ui reads it back to restore the scroll.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";

    /**
     * Each of the three class groups has a header text, a grid and a lazily created adapter;
     * showMalTypeListUi picks the trio by type position 0, 1 or anything else.
     */
    TextView mPositionMalClassTv;
    private RecyclerView mPositionMalClassRv;
    private ClassListAdapter mPositionMalClassListAdapter;

    TextView mClassMalClassTv;
    private RecyclerView mClassMalClassRv;
    private ClassListAdapter mClassMalClassListAdapter;

    TextView mTypeMalClassTv;
    private RecyclerView mTypeMalClassRv;
    private ClassListAdapter mTypeMalClassListAdapter;

    private NestedScrollView mNestedScrollView;

    private RecyclerView mRecyclerView;
    private ItemListAdapter mItemListAdapter;
    private LinearLayout mAddMalItemBtn;
    TextView mContentCountTv;
    private EditTextByBytes mTextContentEt;
    RecordButton mRecordVoiceBtn;
    PlayButton mPlayVoiceBtn;
    ImageView mDeleteVoiceBtn;
    /**
     * Created in createPresenter rather than in a view callback, so it already exists when
     * onViewCreated attaches it and when showMalfunctionEditor1Ui asks it for a saved file path.
     */
    private AudioPlayerPresenter mAudioPlayerPresenter;

    /**
     * Taken from the activity in findViews and shared by both adapters for inflating their rows.
     */
    private LayoutInflater mLayoutInflater;
    TextView mEmptyTv;
    TextView mFailTv;
    private ViewAnimator mViewAnimator;

    TextView mGo2ListBtn;

    public MalfunctionEditor1Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_fragment_editor1, container, false);
    }

    @Override
    public MalfunctionEditor1Presenter createPresenter() {
        // The id comes from the Bundle that Builder.create attaches, so a fragment made any other
        // way has no arguments here and this call fails.
        String malfunctionID = getArguments().getString(Builder.ARG_MALFUNCTION_ID);
        mAudioPlayerPresenter = new AudioPlayerPresenter();
        return new MalfunctionEditor1Presenter(malfunctionID, getAppStaffRole());
    }

    @Override
    public boolean onBackPressed() {
        // The presenter's editing state is cleared before the default back handling runs, so
        // leaving by back does not keep a half-edited malfunction.
        presenter.clearEditingMalfunction();
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be found and the listeners wired before presenter.updateMalfunctionEditor
        // runs, because that call comes back into show* methods that use the view fields.
        uiAction();
        mAudioPlayerPresenter.attachView(this);
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Asks the presenter to redraw the whole page; its callbacks such as
        // showMalfunctionEditor1Ui and showMalTypeListUi then fill in the views.
        presenter.updateMalfunctionEditor();
    }

    @SuppressWarnings("ConstantConditions")
    private void findViews(View v) {
        mClassMalClassTv = (TextView) v.findViewById(R.id.classMalClassTv_malfunction_fragment_editor1);
        mPositionMalClassTv = (TextView) v.findViewById(R.id.positionMalClassTv_malfunction_fragment_editor1);
        mTypeMalClassTv = (TextView) v.findViewById(R.id.typeMalClassTv_malfunction_fragment_editor1);
        mGo2ListBtn = (TextView) v.findViewById(R.id.go2listBtn_malfunction_fragment_list);


        mNestedScrollView = (NestedScrollView) v.findViewById(R.id.NestedScrollView_ful_fragment_add_record);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.malItem_rv_malfunction_fragment_editor1);

        mClassMalClassRv = (RecyclerView) v.findViewById(R.id.classMalClass_rv_malfunction_fragment_editor1);
        mPositionMalClassRv = (RecyclerView) v.findViewById(R.id.positionMalClass_rv_malfunction_fragment_editor1);
        mTypeMalClassRv = (RecyclerView) v.findViewById(R.id.typeMalClass_rv_malfunction_fragment_editor1);

        mViewAnimator = (ViewAnimator) v.findViewById(R.id.viewAnimator_malfunction_fragment_editor1);

        mAddMalItemBtn = (LinearLayout) v.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mContentCountTv = (TextView) v.findViewById(R.id.contentCountTv_ful_fragment_add_record);
        mTextContentEt = (EditTextByBytes) v.findViewById(R.id.textContentEt_ful_fragment_add_record);

        // The inflater comes from the activity, not from the view, and is used only by the
        // adapters' onCreateViewHolder.
        mLayoutInflater = LayoutInflater.from(getActivity());

        mEmptyTv = (TextView) v.findViewById(R.id.emptyTv_malfunction_fragment_editor1);
        mFailTv = (TextView) v.findViewById(R.id.failTv_malfunction_fragment_editor1);

        mRecordVoiceBtn = (RecordButton) v.findViewById(R.id.RecordVoiceBtn_repair_request_fragment_editor1);
        mPlayVoiceBtn = (PlayButton) v.findViewById(R.id.PlayVoiceBtn_repair_request_fragment_editor1);
        mDeleteVoiceBtn = (ImageView) v.findViewById(R.id.DeleteVoiceBtn_repair_request_fragment_editor1);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.malfunction_new_item);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Each class group uses a two-column grid; with nested scrolling off, the grids move with
        // the outer NestedScrollView instead of taking scroll gestures themselves.
        GridLayoutManager tempLayoutManager = new GridLayoutManager(getActivity(), 2);
        mClassMalClassRv.setLayoutManager(tempLayoutManager);
        mClassMalClassRv.setNestedScrollingEnabled(false);

        tempLayoutManager = new GridLayoutManager(getActivity(), 2);
        mPositionMalClassRv.setLayoutManager(tempLayoutManager);
        mPositionMalClassRv.setNestedScrollingEnabled(false);

        tempLayoutManager = new GridLayoutManager(getActivity(), 2);
        mTypeMalClassRv.setLayoutManager(tempLayoutManager);
        mTypeMalClassRv.setNestedScrollingEnabled(false);

    }

    private void setOnInteractListener() {
        // The toolbar's my-list entry, shown or hidden by a boolean resource, opens the state list
        // page and returns to it if it is already on the back stack.
        getToolBarManager()
                .showMyList(getResources().getBoolean(R.bool.if_show_my_record_list_on_tool_bar))
                .clickMyList(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        new MalfunctionStateListFragment.Builder(getActivity(), getAppStaffRole())
                                .backIfExistInstack()
                                .display();
                    }
                })
        ;

        // One flag chooses between the toolbar next action and the in-page go-to-list button, so
        // exactly one of the two is shown; both call presenter.goNextPage.
        boolean ifShowNext = getResources().getBoolean(R.bool.if_show_next_on_tool_bar);
        getToolBarManager().showNext(ifShowNext)
                .clickNext(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.goNextPage();
                    }
                })
        ;


        mGo2ListBtn.setVisibility(ifShowNext ? TextView.GONE : TextView.VISIBLE);
        if (!ifShowNext) {
            mGo2ListBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    presenter.goNextPage();
                }
            });
        }


        // Adding a picture item is left to the item-list presenter, which may reply through
        // showPickMultiPictureUi.
        mAddMalItemBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.getMalItemListPresenter().addPictureItem();
            }
        });

        // The limit counts bytes, not characters. With the halving below, a 7-byte text reads
        // 3/500 because of integer division, and the 1000-byte cap reads 500/500.
        mTextContentEt.setBytesLimit(1000);
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesCount) {
                // the counter shows the byte count halved, out of 500
                String temp = bytesCount / 2 + "/500";
                mContentCountTv.setText(temp);
            }
        });

        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change, including one made by setText in showMalfunctionDetailUi, sends the
                // full current text to the presenter, so the presenter always holds the field's
                // latest content.
                presenter.changeContent(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // One listener serves both the empty and the failure views: tapping either asks the
        // type-list presenter to load the class lists again.
        OnDebouncedClickListener clickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                presenter.getMalTypeListPresenter().updateMalTypeList();
            }
        };
        mEmptyTv.setOnClickListener(clickListener);
        mFailTv.setOnClickListener(clickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recorder and player are released on every pause, so a recording or playback in
        // progress does not go on while the page is in the background.
        mRecordVoiceBtn.releaseRecord();
        mPlayVoiceBtn.releasePlayer();
    }

    @Override
    public void onDestroyView() {

        // The keyboard is hidden and the scroll offset is written into the arguments before the
        // view goes away; the arguments survive with the fragment, so a later view can scroll back
        // to the same place.
        SysRes.showSoftInputOrNot(mTextContentEt, false);
        Bundle bundle = getArguments();
        bundle.putInt(KEY_SCROLL_VIEW_Y, mNestedScrollView.getScrollY());


        // Detaching here matches the attachView in onViewCreated, so the audio presenter does not
        // call into a view that no longer exists.
        mAudioPlayerPresenter.detachView(false);
        super.onDestroyView();
    }

    @Override
    public void showMalfunctionDetailUi(MalfunctionBean bean) {
        mTextContentEt.setText(bean.getRemark());
    }

    /**
     * true shows play and delete and hides record; false does the reverse, so the page never shows
     * record together with play.
     */
    private void setBtnVisible(boolean visible) {
        SysRes.setVisibleOrGone(mPlayVoiceBtn, visible);
        SysRes.setVisibleOrGone(mDeleteVoiceBtn, visible);
        SysRes.setVisibleOrGone(mRecordVoiceBtn, !visible);
    }

    @Override
    public void showMalfunctionEditor1Ui() {
        // When a recording ends, its file path is handed to the audio presenter and the row
        // switches to play/delete.
        mRecordVoiceBtn.setPlayFileListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String filePath, int time) {
                mAudioPlayerPresenter.setAudioFilePath(filePath);
                setBtnVisible(true);
            }
        });

        // A path the audio presenter already holds, for example from before the view was
        // recreated, brings back the play/delete state without recording again.
        String audioFilePath = mAudioPlayerPresenter.getAudioFilePath();
        boolean ifHasAudio = audioFilePath != null;
        setBtnVisible(ifHasAudio);
        if (ifHasAudio) {
            mAudioPlayerPresenter.setAudioFilePath(audioFilePath);
        }

        mPlayVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayerPresenter.playVoice();
            }
        });
        mDeleteVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting goes through the audio presenter and then puts the record button back.
                mAudioPlayerPresenter.deleteAudioFile();
                setBtnVisible(false);
            }
        });

        // The scroll is posted so it runs after layout, when the content height is known. Without
        // a saved offset getInt returns 0, so a new page starts at the top; a saved 640 scrolls
        // back to 640 px.
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_SCROLL_VIEW_Y));
            }
        });


    }

    @Override
    public void showMalItemAdditionUi(boolean ifAllowAddItem) {
        SysRes.setVisibleOrGone(mAddMalItemBtn, ifAllowAddItem);
    }

    @Override
    public void showItemEditionUi(int position, MalfunctionBean.MalItemBean malItemBean){
        //跳转到编辑界面
        showMalItemEditorPage(getActivity(), this, position, malItemBean)
                .subscribe(new Action1<Result<MalfunctionEditor1Fragment>>() {
            @Override
            public void call(Result<MalfunctionEditor1Fragment> result) {
                // -1 is Activity.RESULT_OK, so a cancelled editor changes nothing. The update goes
                // through result.targetUI() and not the captured fragment, and a missing index
                // extra defaults to 0.
                if (result != null && result.resultCode() == -1) {
                    Intent intent = result.data();
                    MalfunctionBean.MalItemBean bean = (MalfunctionBean.MalItemBean) intent.getSerializableExtra("EXTRA_MalItemBean");
                    int position = intent.getIntExtra("EXTRA_ItemIndex", 0);
                    result.targetUI().presenter.reSetMalItemDataAndView(position, bean);
                }
                return;
            }
        });
    }


    @Override
    public void updateMalItemListUi() {
        // The adapter is built on the first call or when the RecyclerView has none, as after a
        // view recreation; later calls only refresh rows, which are read live from the presenter.
        if (mRecyclerView.getAdapter() == null || mItemListAdapter == null) {
            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
        } else {
            mItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPickMultiPictureUi(int maxCount, final MalItemListView.AddPictureListener addPictureListener) {
        ImageModule.getInstance().createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
            @Override
            public void onImagePickSucc(final ArrayList<String> arrayList) {
                // The picked paths reach the listener 500 ms after the picker reports success,
                // through a Handler on the thread that ran this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addPictureListener.onImgPathReturn(arrayList);
                    }
                }, 500L);
            }
        }).setSelectCount(maxCount).startPick();
    }

    @Override
    public void showPictureEditUi(String beforePath) {
        // Opens the picture editor page for the given file path; nothing here waits for a result
        // from that page.
        PictureEditorFragment.Builder builder = new PictureEditorFragment.Builder(getActivity(), beforePath);
        builder.display();
    }

    @Override
    public void showEditor2Page(String malItemContent) {
        // The container shows the second editor page and is given this fragment and null.
        getContainerView().showMalfunctionEditor2Page(getActivity(), this, null);
    }

    @Override
    public void showMalTypeListUi(int mTypePosition) {
        // Child indexes used across the methods below: 0 for the class lists, 1 for loading, 2 for
        // failure and 3 for empty. The layout's ViewAnimator children must keep that order.
        mViewAnimator.setDisplayedChild(0);

        // If the presenter has no bean for this position, className stays null and the header is
        // set to null text.
        MalTypeBean typeBean = presenter.getMalTypeListPresenter().getMalTypeBean8Position(mTypePosition);
        String className = null;
        if (typeBean != null) {
            className = typeBean.getName();
        }

        TextView currentTv;
        ClassListAdapter currentClassListAdapter;
        // Position 0 updates the class views, 1 the position views, and any other value the type
        // views; for example 2 or 5 both land in default. Each branch reuses its adapter only when
        // the adapter field and the grid's adapter are both set, and otherwise builds a new one
        // and stores it.
        switch (mTypePosition) {
            case 0:
                currentTv = mClassMalClassTv;
                currentClassListAdapter = mClassMalClassListAdapter;

                currentTv.setText(className);
                if (mClassMalClassRv.getAdapter() != null && currentClassListAdapter != null) {
                    currentClassListAdapter.notifyDataSetChanged();
                } else {
                    currentClassListAdapter = new ClassListAdapter(mTypePosition);
                    mClassMalClassRv.setAdapter(currentClassListAdapter);
                    mClassMalClassListAdapter = currentClassListAdapter;
                }
                break;
            case 1:
                currentTv = mPositionMalClassTv;
                currentClassListAdapter = mPositionMalClassListAdapter;

                currentTv.setText(className);
                if (mPositionMalClassRv.getAdapter() != null && currentClassListAdapter != null) {
                    currentClassListAdapter.notifyDataSetChanged();
                } else {
                    currentClassListAdapter = new ClassListAdapter(mTypePosition);
                    mPositionMalClassRv.setAdapter(currentClassListAdapter);
                    mPositionMalClassListAdapter = currentClassListAdapter;
                }
                break;
            default:
                currentTv = mTypeMalClassTv;
                currentClassListAdapter = mTypeMalClassListAdapter;

                currentTv.setText(className);
                if (mTypeMalClassRv.getAdapter() != null && currentClassListAdapter != null) {
                    currentClassListAdapter.notifyDataSetChanged();
                } else {
                    currentClassListAdapter = new ClassListAdapter(mTypePosition);
                    mTypeMalClassRv.setAdapter(currentClassListAdapter);
                    mTypeMalClassListAdapter = currentClassListAdapter;
                }
        }
    }

    @Override
    public void showLoadingMalTypeListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyMalTypeListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showFailMalTypeListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
    }

    @Override
    public void showFailMalfunctionDetailUi() {
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
    }

    /**
     * Row holder for a picture item, with its image, content text and delete icon.
     */
    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv;
        public TextView mContentTv;
        public ImageView mDeleteIv;

        public PicturePieceViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_malfunction_item_malitem_edit);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_malfunction_item_malitem_edit);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_malfunction_item_malitem_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.malfunction_item_malitem_edit, parent, false);
            return new PicturePieceViewHolder(v);
        }
    }

    /**
     * Keeps no data of its own; the count and every row are read from the item-list presenter at
     * bind time, so notifyDataSetChanged is enough after the presenter changes.
     */
    private class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MalfunctionBean.MalItemBean item8position = presenter.getMalItemListPresenter().getMalItem8position(position);
            // A position with no item leaves the recycled row as it was instead of failing.
            if (item8position == null) return;

            PicturePieceViewHolder typeHolder = (PicturePieceViewHolder) holder;


            typeHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read when the click happens, not captured at bind time, so a
                    // delete still hits the right row after earlier rows have been removed.
                    presenter.getMalItemListPresenter().deleteItem8Position(holder.getAdapterPosition());
                }
            });


            String contentStr = item8position.getContentStr();
            typeHolder.mContentTv.setText(contentStr);

            String localImageUrl = item8position.getLocalImageUrl();
            // All caching is off, so each bind loads the image from the local path again rather
            // than using a cached copy.
            new ImageBuilder()
                    .disableAllCache()
                    .display(typeHolder.mIv, localImageUrl);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again by its current adapter position when tapped, and
                    // a preview opens only if the item still exists.
                    MalfunctionEditor1Presenter presenter = MalfunctionEditor1Fragment.this.presenter;
                    int adapterPosition = holder.getAdapterPosition();
                    MalfunctionBean.MalItemBean item8position = presenter.getMalItemListPresenter().getMalItem8position(adapterPosition);
                    if (item8position != null) {
                        ArrayList<String> mPictureArray = new ArrayList<>();
                        mPictureArray.add(item8position.getLocalImageUrl());
                        // The preview gets a one-element list starting at index 0, so only this
                        // item's picture is shown.
                        ImageModule.getInstance().previewBigPictures_network(0, mPictureArray, getActivity());
                    }
                }
            };
            // The image has its own click listener, so tapping the image previews it, while
            // tapping elsewhere on the row opens editing.
            typeHolder.mIv.setOnClickListener(onClickListener);
            typeHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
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
            return presenter.getMalItemListPresenter().getMalItemListSize();
        }
    }

    /**
     * Row holder for one class choice, with a selectable icon and a name.
     */
    private static class ClassItemVh extends RecyclerView.ViewHolder {
        public ImageView mSelectIv;
        public TextView mNameTv;

        public ClassItemVh(View itemView) {
            super(itemView);
            mSelectIv = (ImageView) itemView.findViewById(R.id.iconIv_malfunction_item_malfunction_class);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_malfunction_item_malfunction_class);
        }

        public static ClassItemVh newInstance(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.malfunction_item_malfunction_class, parent, false);
            return new ClassItemVh(v);
        }
    }

    /**
     * One adapter instance serves one of the three class groups; mTypePosition is passed with each
     * presenter call to say which group.
     */
    private class ClassListAdapter extends RecyclerView.Adapter<ClassItemVh> {


        private int mTypePosition;

        public ClassListAdapter(int position) {
            this.mTypePosition = position;
        }

        @Override
        public ClassItemVh onCreateViewHolder(ViewGroup parent, int viewType) {
            ClassItemVh holder = ClassItemVh.newInstance(mLayoutInflater, parent);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ClassItemVh holder, int position) {
            final MalfunctionEditor1Presenter presenter = MalfunctionEditor1Fragment.this.presenter;
            MalTypeBean.MalClassBean classBean = presenter.getMalTypeListPresenter().getMalClassBean(mTypePosition, position);
            // A position with no class bean leaves the row unbound.
            if (classBean == null) return;

            String text = classBean.getName();
            holder.mNameTv.setText(text);

            // The icon's selected state mirrors the presenter, so a tap changes nothing on screen
            // until the presenter redraws through showMalTypeListUi.
            boolean selected = presenter.isMalClassSelected(mTypePosition, position);
            holder.mSelectIv.setSelected(selected);
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    int adapterPosition = holder.getAdapterPosition();
                    // The current adapter position and this adapter's group go to the presenter,
                    // which decides the new selection.
                    presenter.getMalTypeListPresenter().selectMalClass(mTypePosition, adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count is re-read for this adapter's group on each layout pass.
            return presenter.getMalTypeListPresenter().getMalClassListSize8Position(mTypePosition);
        }
    }

    /**
     * Builds the fragment with its id argument and can be written to a Parcel, which stores only
     * the malfunction id.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor1Fragment> implements Parcelable {
        public static final String ARG_MALFUNCTION_ID = "ARG_MalItemBean";
        private String mMalfunctionId;

        public Builder(Context context, String malfunctionId) {
            super(context);
            this.mMalfunctionId = malfunctionId;
        }

        /**
         * Builds the page with a fixed id constant in place of an existing malfunction id.
         */
        public static Builder newAdditionInstance(Context context) {
            return new Builder(context, "LOCAL_Malfunction");
        }

        @Override
        public MalfunctionEditor1Fragment create() {
            MalfunctionEditor1Fragment fragment = new MalfunctionEditor1Fragment();
            // A new Bundle is attached on every create; createPresenter reads the id from it and
            // onDestroyView stores the scroll offset in it.
            Bundle bundle = new Bundle();
            bundle.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes just the one string; the Parcel constructor must read fields in the same
            // order as they are written here.
            dest.writeString(this.mMalfunctionId);
        }

        protected Builder(Parcel in) {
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

    @Override
    public void setPlayBtnUi(boolean ifPlaying, String audioFilePath, boolean ifForceShow) {
    }

    @Override
    public void closePage() {

    }
}
