/*
 * Hosts the first page of entering a malfunction report: a free-text description, a list of
 * picture items, and up to three rows of selectable classes, each row behind its own flag. The
 * fragment is the passive view for MalfunctionEditor1Presenter. User actions go to the presenter
 * or to its item-list and type-list sub-presenters, and the presenter calls back into the
 * show/update methods here to redraw. The malfunction id travels from Builder into the arguments
 * bundle and from there to createPresenter. The same bundle keeps the scroll position between view
 * destructions so the page can restore it.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalfunctionEditor1Presenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.MalItemListView;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.fun.feedback.view.page.MalfunctionListFragment;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 故障录入Fragment
 */
public class MalfunctionEditor1Fragment extends MalfunctionBaseFragment<MalfunctionEditor1View, MalfunctionEditor1Presenter>
        implements MalfunctionEditor1View {

    /**
     * Arguments-bundle key for the NestedScrollView offset; it is written in onDestroyView and
     * read back in showMalfunctionEditor1Ui.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";
    /**
     * Tag for this page, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = MalfunctionEditor1Fragment.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private ViewAnimator mViewAnimator;
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;
	LinearLayout mClassMalClassLy;
	LinearLayout mPositionMalClassLy;
	LinearLayout mTypeMalClassLy;
	TextView mClassMalClassTv;
	TextView mPositionMalClassTv;
	TextView mTypeMalClassTv;
	TextView mContentCountTv;
    private RecyclerView mClassMalClassRv;
    private RecyclerView mPositionMalClassRv;
    private RecyclerView mTypeMalClassRv;
    private ClassListAdapter mClassMalClassListAdapter;
    private ClassListAdapter mPositionMalClassListAdapter;
    private ClassListAdapter mTypeMalClassListAdapter;
    private LinearLayout mAddMalItemBtn;
	TextView mGo2ListBtn;
    private EditTextByBytes mTextContentEt;
    private ItemListAdapter mItemListAdapter;
	TextView mEmptyTv;
	TextView mFailTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must hold every id that findViews looks up, because each field is cast
		// straight from findViewById.
		return inflater.inflate(R.layout.feedback_fragment_editor1, container, false);
	}

	@Override
	public boolean onBackPressed() {
		// The presenter's editing state is dropped before the default back handling runs.
		presenter.clearEditingMalfunction();
		return super.onBackPressed();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataAction();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page-name string is passed to onPageStart here and to onPageEnd in onPause, so
		// the two calls pair up as one page visit.
		MobclickAgent.onPageStart("\u610f\u89c1\u56de\u9988\u7b2c\u4e00\u9875");
		MobclickAgent.onResume(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u610f\u89c1\u56de\u9988\u7b2c\u4e00\u9875");
		MobclickAgent.onPause(getContext());
	}

    void dataAction() {
	    initArgs();
        reqDatas();
    }

	@Override
	public MalfunctionEditor1Presenter createPresenter() {
	    // The id comes from the bundle that Builder.create fills. For a new report built with
	    // newAdditionInstance it is the fixed local addition id.
	    String mMalfunctionId = getArguments().getString(Builder.ARG_MALFUNCTION_ID);
		return new MalfunctionEditor1Presenter(mMalfunctionId);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		uiAction();
	}

	void uiAction() {
		// Order matters: the views must be looked up before initUI wires listeners on them, and
		// both must finish before the presenter is asked to push its data into the views.
		findViews(getView());
		initUI();
		presenter.updateMalfunctionEditor();
	}

	private void findViews(View view) {
		mClassMalClassTv = (TextView) view.findViewById(R.id.classMalClassTv_malfunction_fragment_editor1);
		mClassMalClassLy = (LinearLayout) view.findViewById(R.id.classMalClassLy_malfunction_fragment_editor1);
		mPositionMalClassLy = (LinearLayout) view.findViewById(R.id.positionMalClassLy_malfunction_fragment_editor1);
		mPositionMalClassTv = (TextView) view.findViewById(R.id.positionMalClassTv_malfunction_fragment_editor1);
		mTypeMalClassLy = (LinearLayout) view.findViewById(R.id.typeMalClassLy_malfunction_fragment_editor1);
		mTypeMalClassTv = (TextView) view.findViewById(R.id.typeMalClassTv_malfunction_fragment_editor1);
		mGo2ListBtn = (TextView) view.findViewById(R.id.go2listBtn_malfunction_fragment_list);
		mNestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView_ful_fragment_add_record);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.malItem_rv_malfunction_fragment_editor1);
		mClassMalClassRv = (RecyclerView) view.findViewById(R.id.classMalClass_rv_malfunction_fragment_editor1);
		mPositionMalClassRv = (RecyclerView) view.findViewById(R.id.positionMalClass_rv_malfunction_fragment_editor1);
		mTypeMalClassRv = (RecyclerView) view.findViewById(R.id.typeMalClass_rv_malfunction_fragment_editor1);
		mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_fragment_editor1);
		mAddMalItemBtn = (LinearLayout) view.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
		mTextContentEt = (EditTextByBytes) view.findViewById(R.id.textContentEt_ful_fragment_add_record);
		mLayoutInflater = LayoutInflater.from(getActivity());
		mContentCountTv = (TextView) view.findViewById(R.id.contentCountTv_ful_fragment_add_record);
		mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_fragment_editor1);
		mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_fragment_editor1);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void initViews() {
		// The activity is registered with the skin manager so views inflated later can be skinned.
		// The item view holders call applySkin on each row they inflate.
		SkinManager.getInstance().register(getActivity());
		getToolBarManager().setTitle(R.string.malfunction_新事项);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Nested scrolling is turned off on each list because the lists sit inside the
		// NestedScrollView, so the outer view does all the scrolling.
		mRecyclerView.setNestedScrollingEnabled(false);

		boolean ifShowFirstClass = getResources().getBoolean(R.bool.if_show_first_class_list);
		// Each class row is shown only when its flag is true. Its two-column grid is set up only
		// in that case, so a hidden row's RecyclerView never gets a layout manager.
		SysRes.setVisibleOrGone(mClassMalClassLy, ifShowFirstClass);
		if (ifShowFirstClass) {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			mClassMalClassRv.setLayoutManager(gridLayoutManager);
			mClassMalClassRv.setNestedScrollingEnabled(false);
		}

		boolean ifShowSecondClass = FeedbackModule.ifShowSecondClass();
		SysRes.setVisibleOrGone(mPositionMalClassLy, ifShowSecondClass);
		if (ifShowSecondClass) {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			mPositionMalClassRv.setLayoutManager(gridLayoutManager);
			mPositionMalClassRv.setNestedScrollingEnabled(false);
		}

		boolean ifShowThirdClass = FeedbackModule.ifShowThirdClass();
		SysRes.setVisibleOrGone(mTypeMalClassLy, ifShowThirdClass);
		if (ifShowThirdClass) {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			mTypeMalClassRv.setLayoutManager(gridLayoutManager);
			mTypeMalClassRv.setNestedScrollingEnabled(false);
		}

    }

	private void setOnInteractListener() {
        showLeftToMyMalList();

        // A boolean resource picks where "next" lives: either the toolbar action or the bottom
        // mGo2ListBtn, never both. Both paths call presenter.goNextPage.
        boolean ifShowNext = getResources().getBoolean(R.bool.if_show_next_on_tool_bar);
        // 进入下一页面
        getToolBarManager().showNext(ifShowNext)
                .clickNext(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        presenter.goNextPage();
                    }
                });
        mGo2ListBtn.setVisibility(ifShowNext ? View.GONE : View.VISIBLE); // 上面与下面 互斥显示
        if (!ifShowNext) {
            mGo2ListBtn.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
	                presenter.goNextPage();
                }
            });
        }

        mAddMalItemBtn.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				// Storage and camera permissions are requested together, and the subscriber acts
				// on the single combined result. Only when it is true is a picture item added;
				// otherwise the missing-permission dialog is shown.
				RxPermissions.getInstance(getActivity())
						.request(Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA)
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean granted) {
								if (granted) {
									presenter.getMalItemListPresenter().addPictureItem();
								} else {
									PermissionHelper.showMissingPermissionDialog(getActivity());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
							}
						});
            }
        });

        // 侦听文本变化
		final int lMaxCnt=getResources().getInteger(R.integer.malfuction_description_cnt_max_limit);
        // The limit is set in bytes. The counter below halves both sides with integer division.
        // For example, a limit of 400 and 31 typed bytes gives 31/2=15 and 400/2=200, so the
        // counter reads "15/200".
        mTextContentEt.setBytesLimit(lMaxCnt);
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int b) {
				String strCount = b / 2 + "/" + lMaxCnt / 2;
				mContentCountTv.setText(strCount);
            }
        });
        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Each change sends the whole current text to the presenter, not a diff. The
                // setText in showMalfunctionDetailUi also fires this watcher.
                presenter.changeContent(sequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
		// One shared listener serves both the empty and the fail placeholder. Tapping either asks
		// the type-list presenter to reload, which should switch the ViewAnimator to loading and
		// then to content, empty or fail.
		final OnDebouncedClickListener emptyOrFailClickListener=new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				presenter.getMalTypeListPresenter().updateMalTypeList();
			}
		};
		mEmptyTv.setOnClickListener(emptyOrFailClickListener);
		mFailTv.setOnClickListener(emptyOrFailClickListener);
    }

	private void showLeftToMyMalList() {
		// 侦听是否显示 跳转到故障历史记录界面
		getToolBarManager().showMyList(getResources().getBoolean(R.bool.if_show_my_record_list_on_tool_bar))
				// 侦听进入故障历史记录列表的点击事件
				.clickMyList(new OnDebouncedClickListener() {
					@Override
					public void onDebouncedClick(View v) {
						super.showMethodPathInLogCat();
						new MalfunctionListFragment.Builder(getActivity()).backIfExistInstack().display();
					}
				});
	}

	@Override
	public void onDestroyView() {
		// The keyboard is hidden before the view is torn down.
		SysRes.showSoftInputOrNot(mTextContentEt, false);
		// The scroll offset is stored in the arguments bundle rather than in a view field, because
		// the bundle outlives this view and can be read when the view is rebuilt.
		int y = mNestedScrollView.getScrollY();
		getArguments().putInt(KEY_SCROLL_VIEW_Y, y);
		super.onDestroyView();
	}

	@Override
	public void showMalfunctionDetailUi(MalfunctionBean bean) {
		// 显示故障内容
		mTextContentEt.setText(bean.getTitle());
	}

	@Override
	public void showMalfunctionEditor1Ui() {
		// 恢复滚动视图的滚动位置
		mNestedScrollView.post(new Runnable() {
			@Override
			public void run() {
				mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_SCROLL_VIEW_Y));
			}
		});


	}

	@Override
	public void showMalItemAdditionUi(boolean ifNotFull) {
        // The add button disappears once the presenter reports that the item list is full.
        SysRes.setVisibleOrGone(mAddMalItemBtn, ifNotFull);
	}

	@Override
	public void showItemEditionUi(String nMalItemId, int index) {
		new MalItemEditorFragment.Builder(getActivity(), nMalItemId, index).display();
	}

	@Override
	public void updateMalItemListUi() {
		// The adapter is created once and attached; later calls only notify it. The null checks
		// cover the first call and a rebuilt view whose RecyclerView has no adapter yet.
		if (mRecyclerView.getAdapter()!=null && mItemListAdapter!=null) {
			mItemListAdapter.notifyDataSetChanged();
        } else {
			mItemListAdapter = new ItemListAdapter();
			mRecyclerView.setAdapter(mItemListAdapter);
        }
    }

    @Override
    public void showPickMultiPictureUi(int maxCnt, final MalItemListView.AddPictureListener addPictureListener) {
        // The picked paths are not returned at once. They are handed to addPictureListener 500 ms
        // later through a Handler created on the calling thread.
        ImageModule.getInstance().createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
			@Override
			public void onImagePickSucc(final ArrayList<String> paths) {
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						addPictureListener.onImgPathReturn(paths);
					}
				},500);
			}

		})
				.setSelectCount(maxCnt).startPick();
    }

    @Override
    public void showPictureEditUi(String targetPicturePath) {
        new PictureEditorFragment.Builder(getActivity(), targetPicturePath).display();
    }

    @Override
    public void showEditor2Page(String malfunctionId) {
        new MalfunctionEditor2Fragment.Builder(getActivity(), malfunctionId).display();
    }

	@Override
	public void showMalTypeListUi(int classIndex) {
		// The row title comes from the type bean at classIndex. If there is no bean, the title is
		// set to null and the text is cleared.
		MalTypeBean bean = presenter.getMalTypeListPresenter().getMalTypeBean8Position(classIndex);
		String malClassName=null;
		if (bean!=null){
			malClassName = bean.getName();
		}
		// Index 0 maps to the first class row and 1 to the position row. Any other index, not only
		// 2, falls to the type row. Each row creates its adapter once and only notifies it
		// afterwards.
		switch (classIndex){
			case (0):{
				mClassMalClassTv.setText(malClassName);
				if (mClassMalClassRv.getAdapter()!=null && mClassMalClassListAdapter!=null) {
					mClassMalClassListAdapter.notifyDataSetChanged();
				} else {
					mClassMalClassListAdapter =new ClassListAdapter(classIndex);
					mClassMalClassRv.setAdapter(mClassMalClassListAdapter);
				}
				break;
			}
			case (1):{
				mPositionMalClassTv.setText(malClassName);
				if (mPositionMalClassRv.getAdapter()!=null && mPositionMalClassListAdapter!=null) {
					mPositionMalClassListAdapter.notifyDataSetChanged();
				} else {
					mPositionMalClassListAdapter =new ClassListAdapter(classIndex);
					mPositionMalClassRv.setAdapter(mPositionMalClassListAdapter);
				}
				break;
			}
			default:{
				mTypeMalClassTv.setText(malClassName);
				if (mTypeMalClassRv.getAdapter()!=null && mTypeMalClassListAdapter!=null) {
					mTypeMalClassListAdapter.notifyDataSetChanged();
				} else {
					mTypeMalClassListAdapter =new ClassListAdapter(classIndex);
					mTypeMalClassRv.setAdapter(mTypeMalClassListAdapter);
				}
				break;
			}
		}
		// ViewAnimator children, as used here: 0 is the class lists, 1 is loading, 2 is fail, 3 is
		// empty. Any reordering in the layout must keep these indexes in step.
		mViewAnimator.setDisplayedChild(0);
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

	private void reqDatas() {
	}

	private void initArgs() {
    }

    @Override
	public void closePage() {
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
     * Rows come from the presenter's item-list sub-presenter on every bind, so this adapter holds
     * no data of its own.
     */
    private class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MalfunctionBean.MalItemBean bean = presenter.getMalItemListPresenter().getMalItem8position(position);
            // A position with no bean is left unbound, so a recycled holder keeps whatever it
            // showed before.
            if (bean==null) return;
            PicturePieceViewHolder vh = (PicturePieceViewHolder) holder;
            vh.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					// The position is read when the click happens, not captured at bind time, so a
					// delete after earlier rows were removed targets the row now under the finger.
					presenter.getMalItemListPresenter().deleteItem8Position(holder.getAdapterPosition());
				}
            });

			String content = bean.getContent();
			vh.mContentTv.setText(content);
			String imageUrl = bean.getLocalImageUrl();
			// The image is loaded with every cache disabled, so a picture replaced at the same
			// local path is read fresh.
			new ImageBuilder().disableAllCache().display(vh.mIv, imageUrl);

			View.OnClickListener iconIvClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				    int position = holder.getAdapterPosition();
				    // The bean is looked up again at click time. The null check skips the preview
				    // when the lookup finds nothing.
				    MalfunctionBean.MalItemBean bean = presenter.getMalItemListPresenter().getMalItem8position(position);
				    if (bean!=null){
				        ArrayList<String> picList = new ArrayList<>();
				        picList.add(bean.getLocalImageUrl());
                        // 点击图片可预览大图
                        ImageModule.getInstance().previewBigPictures_network(0, picList, getActivity());
                    }

				}
			};
			vh.mIv.setOnClickListener(iconIvClickListener);

			vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					int position = holder.getAdapterPosition();
					// Tapping the row itself, not the image or the delete icon, opens the item
					// editor through the presenter.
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
     * Caches the three child views of one picture-item row so binding does not search the view
     * tree again.
     */
    static private class PicturePieceViewHolder extends RecyclerView.ViewHolder{
        public ImageView mIv; // 图片图像
        public TextView mContentTv; // 图片说明描述
        public ImageView mDeleteIv; // 删除按钮

        public PicturePieceViewHolder(View itemView){
            super(itemView);
			mIv=(ImageView) itemView.findViewById(R.id.Iv_malfunction_item_malitem_edit);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_malfunction_item_malitem_edit);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_malfunction_item_malitem_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.feedback_item_malitem_edit,
                    parent, false);
			// Rows inflated here are skinned on the spot, since they did not exist when the
			// activity was registered.
			SkinManager.getInstance().applySkin(itemView);
            return new PicturePieceViewHolder(itemView);
        }

    }

	/**
	 * One adapter type serves all three class rows. mTypePosition is the row index passed to
	 * showMalTypeListUi, and the presenter is always queried with (row, position).
	 */
	private class ClassListAdapter extends RecyclerView.Adapter<ClassItemVh> {

		private int mTypePosition;

		public ClassListAdapter(int typePosition) {
			mTypePosition = typePosition;
		}

		@Override
		public ClassItemVh onCreateViewHolder(ViewGroup parent, int viewType) {
			return ClassItemVh.newInstance(mLayoutInflater, parent);
		}

		@Override
		public void onBindViewHolder(final ClassItemVh holder, int position) {
			MalTypeBean.MalClassBean bean = presenter.getMalTypeListPresenter().getMalClassBean(mTypePosition, position);
			if (bean==null) return;

			// 名称
			String name = bean.getName();
			holder.mNameTv.setText(name);

			// 是否被选中
			boolean ifSelected = presenter.isMalClassSelected(mTypePosition, position);
			// The selected state is taken from the main presenter, while names and clicks go
			// through the type-list sub-presenter. The icon's selected state then drives its look.
			holder.mSelectIv.setSelected(ifSelected);

			// 侦听Item的点击事件 大面积侦听
			holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					int position = holder.getAdapterPosition();
					// Selection goes to the presenter. This row only redraws when the presenter
					// calls showMalTypeListUi again.
					presenter.getMalTypeListPresenter().selectMalClass(mTypePosition, position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return presenter.getMalTypeListPresenter().getMalClassListSize8Position(mTypePosition);
		}

	}

	private static class ClassItemVh extends RecyclerView.ViewHolder {
		public ImageView mSelectIv;
		public TextView mNameTv;

		public ClassItemVh(View itemView) {
			super(itemView);
			mSelectIv = (ImageView) itemView.findViewById(R.id.iconIv_malfunction_item_malfunction_class);
			mNameTv = (TextView) itemView.findViewById(R.id.nameTv_malfunction_item_malfunction_class);
		}

		public static ClassItemVh newInstance(LayoutInflater inflater, ViewGroup parent) {
			View itemView = inflater.inflate(R.layout.feedback_item_malfunction_class, parent, false);
			SkinManager.getInstance().applySkin(itemView);
			return new ClassItemVh(itemView);
		}
	}

	/**
	 * Builds and displays this page. It is also Parcelable, and only the malfunction id is written
	 * to and read back from a Parcel.
	 */
	public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor1Fragment> implements Parcelable {
		public static final String ARG_MALFUNCTION_ID = "ARG_MALFUNCTION_ID";

		/**
		 * Fixed id that newAdditionInstance passes in place of a real malfunction id.
		 */
		private static final String LOCAL_ADDITION_ID_Malfunction="LOCAL_ADDITION_ID_Malfunction";

        /**
         * 创建用于新建故障的Builder
         */
		public static Builder newAdditionInstance(Context context) {
			return new Builder(context, LOCAL_ADDITION_ID_Malfunction);
		}

		private String mMalfunctionId; // 需要修改的故障id

		public Builder(Context context, String malfunctionId) {
			super(context);
            mMalfunctionId = malfunctionId;
		}

		@Override
		public MalfunctionEditor1Fragment create() {
			MalfunctionEditor1Fragment fragment = new MalfunctionEditor1Fragment();
			Bundle arg = new Bundle();
			// The id is put in the arguments bundle so createPresenter can read it, and it is kept
			// there if the fragment is recreated.
			arg.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
			fragment.setArguments(arg);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only mMalfunctionId is written; the Parcel constructor reads it back in the same
			// order.
			dest.writeString(mMalfunctionId);
		}

		protected Builder(Parcel in) {
			this.mMalfunctionId = in.readString();
		}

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

	}

}
