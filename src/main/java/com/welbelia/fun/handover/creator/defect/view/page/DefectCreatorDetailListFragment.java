/*
 * Shows one pre-handover defect record: its info block, its list of matter places, an optional
 * unsaved local matter card, and a PDF pane, with actions to add matters and to submit the record.
 * PreDefectDetailPresenter loads the record by the id in the fragment arguments and calls back
 * into the show*PreDefectDetailUi methods, which switch mViewAnimator between list, loading, empty
 * and fail children. Four helper presenters handle submit, delete, new-matter and PDF work, each
 * calling back through the view interfaces implemented here. During submit, the dialog methods
 * return Observables that emit the user's choice, and child screens opened through
 * getContainerView() report back, usually by triggering a reload through
 * presenter.updatePreDefectDetail().
 */
package com.welbelia.fun.handover.creator.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.handover.PreDefectCompleteSubmitOperatorPresenter;
import com.welbelia.fun.handover.creator.defectceator.view.widget.HandoverCreatorChooseSubmitKeyDialog;
import com.welbelia.fun.handover.creator.defectceator.view.widget.HandoverCreatorKeyAppointmentTipDialog;
import com.welbelia.fun.handover.creator.defectceator.view.widget.HandoverCreatorKeyBoxDisclaimerDialog;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDeleteOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDetailPresenter;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectCompleteSubmitOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverNewMatterPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverNewMatterView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 记录页面
 */
public class DefectCreatorDetailListFragment extends PreDefectBaseFragment<PreDefectDetailView, PreDefectDetailPresenter>
		implements PreDefectDetailView,
		PreDefectCompleteSubmitOperatorView,
		PreDefectDeleteOperatorView,
		PrehandoverNewMatterView, PdfViewerView {
	/**
	 * Simple class name, returned by Builder.getPageTag() and used as the log tag for the PDF
	 * metadata output in showPdfUi.
	 */
	public static final String PAGE_TAG = DefectCreatorDetailListFragment.class.getSimpleName();

	/**
	 * Bundle key for the record id; Builder.create writes it, and createPresenter and the
	 * submit-key row click read it back.
	 */
	public static final String ARG_PreDefectId = "ARG_PreDefectId";
	LinearLayout mUnSavedMatterLy;
	ImageView mUnSavedMatterImg;
	TextView mUnSavedMatterTitleTv;
	TextView mUnSavedMatterContentTv;
	ImageView mUnSavedMatterDeleteImg;
	LinearLayout mPdfLl;
	LinearLayout mNormalLl;
	NestedScrollView mScrollView;
	RecyclerView mRecyclerView;
	private LinearLayoutManager mLinearLayoutManager;
	private PreDefectListAdapter mPreDefectListAdapter;
	SwipeRefreshLayout mSwipeRefreshLayout;
	private LayoutInflater mLayoutInflater;
	Button mAddNewMattersBtn;
	TextView mEmptyTv;
	TextView mFailTv;
	ViewAnimator mViewAnimator;
	ViewAnimator mPreDefectTypeViewAnimator;

	/**
	 * Helper presenters created in createPresenter, attached in onViewCreated and detached in
	 * onDestroyView, each with its own view callbacks implemented by this fragment.
	 */
	private PreDefectDeleteOperatorPresenter mPreDefectDeleteOperatorPresenter;   //操作
	private PreDefectCompleteSubmitOperatorPresenter mPreDefectCompleteSubmitOperatorPresenter;   //操作

	/**
	 * Intent extra read in commitFuaAction from the key-appointment result; it defaults to true
	 * when absent.
	 */
	public static final String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";
	/**
	 * Chooses what showCompleteSubmitSuccUi does after a successful submit: true closes the page,
	 * false reloads the record in place.
	 */
	private boolean mIsClosePageAfterCommit = true;

	/**
	 * Kept so showRecordOperationSelectUi can re-show the same dialog instead of building a new
	 * one.
	 */
	private BottomSelectorPopDialog mBottomSelectorPopDialog;
	private PrehandoverNewMatterPresenter mPrehandoverNewMatterPresenter;
	private HandoverCreatorKeyAppointmentTipDialog mPrehandoverCreatorKeyAppointmentTipDialog;
	/**
	 * Intent extra read in commitFuaAction; it defaults to false, and true means the
	 * key-appointment screen already uploaded the record.
	 */
	public static final String ARG_isUploadEditedPreDefectByKeyAppointment = "ARG_isUploadEditedPreDefectByKeyAppointment";
	/**
	 * Static, so it is shared by every instance; onBackPressed consumes it once, reporting
	 * RESULT_OK and then resetting it to false.
	 */
	private static boolean sUpdateOnceOnResume;

	public static void setUpdateOnceOnResume(boolean updateOnceOnResume) {
		sUpdateOnceOnResume = updateOnceOnResume;
	}

	private PdfViewerPresenter mPdfViewerPresenter;
	PDFView mPDFView;
	TextView mPdfEmptyTv;
	TextView mPdfFailTv;
	ViewAnimator mPdfViewAnimator;
	/**
	 * Page the PDF opens at; showPdfUi updates it on every page change, so a reload of the PDF
	 * returns to the last page viewed.
	 */
	private int mDefaultPage;

	public DefectCreatorDetailListFragment() {
		mDefaultPage = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.handoverv2_creator_defect_fragment_detail_ui, container, false);
		ButterKnife.bind(this, view);
		return view;
	}


	/**
	 * Fails if the fragment has no arguments, so instances should come from Builder.create, which
	 * always sets ARG_PreDefectId. The PDF presenter is attached here, earlier than the other
	 * helpers, which are attached in onViewCreated.
	 */
	@Override
	public PreDefectDetailPresenter createPresenter() {
		mPreDefectCompleteSubmitOperatorPresenter = new PreDefectCompleteSubmitOperatorPresenter();
		mPreDefectDeleteOperatorPresenter = new PreDefectDeleteOperatorPresenter();
		mPrehandoverNewMatterPresenter = new PrehandoverNewMatterPresenter();

		mPdfViewerPresenter = new PdfViewerPresenter();
		mPdfViewerPresenter.attachView(this);
		String preDefectId = getArguments().getString(ARG_PreDefectId);
		return new PreDefectDetailPresenter(preDefectId, "");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataAction();
	}

	void dataAction() {
		initArgs();
	}

	/**
	 * uiAction runs first so all views exist before the detail request can call back into the show
	 * methods that use them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		uiAction();
		presenter.updatePreDefectDetail();
		mPreDefectCompleteSubmitOperatorPresenter.attachView(this);
		mPreDefectDeleteOperatorPresenter.attachView(this);
		mPrehandoverNewMatterPresenter.attachView(this);
	}

	/**
	 * Unbinds ButterKnife and detaches the four helper presenters, passing false to each.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		mPreDefectDeleteOperatorPresenter.detachView(false);
		mPreDefectCompleteSubmitOperatorPresenter.detachView(false);
		mPrehandoverNewMatterPresenter.detachView(false);
		mPdfViewerPresenter.detachView(false);
	}

	void uiAction() {
		findViews(getView());
		initUI();
	}

	/**
	 * Looks every view up by id on the inflated root; the unsaved-matter, list and PDF panes all
	 * live in the same layout.
	 */
	private void findViews(View view) {
		mUnSavedMatterLy = view.findViewById(R.id.unSaved_matter_defect_detail_ui_ly);
		mUnSavedMatterImg = view.findViewById(R.id.Iv_unsaved_matter_defect_detail_ui);
		mUnSavedMatterTitleTv = view.findViewById(R.id.contentTv_unsaved_matter_defect_detail_ui);
		mUnSavedMatterContentTv = view.findViewById(R.id.MatterSumTv_unsaved_matter_defect_detail_ui);
		mUnSavedMatterDeleteImg = view.findViewById(R.id.deleteIv_unsaved_matter_defect_detail_ui);

		mPdfLl = view.findViewById(R.id.PdfLl_defect_fragment_detail_ui);
		mNormalLl = view.findViewById(R.id.NormalLl_defect_fragment_detail_ui);
		mScrollView = view.findViewById(R.id.Sv_defect_fragment_detail_ui);
		mRecyclerView = view.findViewById(R.id.list_rv_defect_fragment_detail_ui);
		mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_defect_fragment_detail_ui);
		mAddNewMattersBtn = view.findViewById(R.id.Add_New_matters_btn_defect_fragment_detail_ui);
		mEmptyTv = view.findViewById(R.id.emptyTv_defect_fragment_detail_ui);
		mFailTv = view.findViewById(R.id.failTv_defect_fragment_detail_ui);
		mViewAnimator = view.findViewById(R.id.viewAnimator_defect_fragment_detail_ui);
		mPreDefectTypeViewAnimator = view.findViewById(R.id.DefectTypeViewAnimator_defect_fragment_detail_ui);

		mPDFView = view.findViewById(R.id.PDFView_prehandover_creator_defect_layout_detail_ui_info);
		mPdfEmptyTv = view.findViewById(R.id.pdfEmptyTv_defect_fragment_detail_ui);
		mPdfFailTv = view.findViewById(R.id.pdfFailTv_defect_fragment_detail_ui);
		mPdfViewAnimator = view.findViewById(R.id.pdfViewAnimator_defect_fragment_detail_ui);
	}

	/**
	 * init UI
	 */
	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	/**
	 * The swipe layout is disabled here, so its refresh listener runs only if it is enabled
	 * elsewhere; mLayoutInflater is kept for the adapter's view holders.
	 */
	private void initViews() {
		//toolBar
		getToolBarManager().setTitle(R.string.home_follow_up_list)
				.showRightImg(false);

		//RecyclerView
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		mSwipeRefreshLayout.setEnabled(false);

		//ui op
		mLayoutInflater = LayoutInflater.from(getActivity());

		disableAutoScrollToBottom();
	}

	/**
	 * FOCUS_BEFORE_DESCENDANTS makes the scroll view take focus ahead of its children, so a child
	 * view gaining focus cannot scroll the page to itself. The touch listener requests focus on
	 * every touch and returns false, so the touch still goes on to scroll normally.
	 */
	private void disableAutoScrollToBottom() {
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	private void setOnInteractListener() {
		// Stops the spinner at once and lets the loading child of mViewAnimator show progress
		// instead.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeRefreshLayout.setRefreshing(false);
				presenter.updatePreDefectDetail();
			}
		});
		mAddNewMattersBtn.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				mPrehandoverNewMatterPresenter.addNewRecord();
			}
		});

		// The PDF fail text doubles as a retry button that reloads the PDF.
		mPdfFailTv.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				updatePdfUi();
			}
		});
	}

	private void showSubmitKeyInfoDialog() {
		HandoverCreatorChooseSubmitKeyDialog handoverCreatorChooseSubmitKeyDialog = new HandoverCreatorChooseSubmitKeyDialog(getActivity(), null, false);
		handoverCreatorChooseSubmitKeyDialog.show();
	}

	/**
	 * The toolbar submit action and the add-matter button use the same getObj8State flag pattern,
	 * so they are shown or hidden together. Submitting with no malfunction classes shows an alert
	 * with only a confirm button and uploads nothing. mViewAnimator shows the list (child 0) only
	 * when the matter list is non-null and has at least one item; otherwise it shows the empty
	 * child (2).
	 */
	@Override
	public void showPreDefectDetailUi() {
		PreDefectBean preDefectBean = presenter.getPreDefectBean();
		boolean isVisibleCompleteSubmit = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), true, false, false, false, false);
		getToolBarManager().showCompletePreDefectSubmit(isVisibleCompleteSubmit)
				.clickCompletePreDefectSubmit(new OnDebouncedClickListener() {
					@Override
					public void onDebouncedClick(View v) {
						super.showMethodPathInLogCat();
						PreDefectBean preDefectBean = presenter.getPreDefectBean();
						ArrayList<MalfunctionClassBean> malfunctionClass = preDefectBean.getMalfunctionClass();
						if (malfunctionClass == null || malfunctionClass.size() <= 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(R.string.prehandover_add_item_toast);
							builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
							builder.create();
							showDialog(builder);
							return;
						}
						mPreDefectCompleteSubmitOperatorPresenter.uploadEditedPreDefect(preDefectBean);
					}
				});
		SysRes.setVisibleOrGone(mAddNewMattersBtn, isVisibleCompleteSubmit);
		// A new info holder is bound on every reload and fills its rows from the freshly loaded
		// bean.
		new PreDefectInfoVh(mNormalLl).initInfo(preDefectBean);
		initPreDefectList();
		updateLocalMatterItemUi();
		// Child 1 of the type animator holds the layout for this record type.
		mPreDefectTypeViewAnimator.setDisplayedChild(1);
		if (presenter.getPrehandoverMatterList() != null && presenter.getPreDefectBeanListSize() > 0) {
			mViewAnimator.setDisplayedChild(0);
		} else {
			mViewAnimator.setDisplayedChild(2);
		}
	}

	/**
	 * The unsaved card needs four things at once: the same flag pattern as the add button, status
	 * exactly 0, a cached local malfunction class, and at least one item in it. If any is missing,
	 * the card is hidden. Everything runs inside a catch that only prints the stack trace, so an
	 * exception leaves the card as it was last set. The method is called after each load, in
	 * onResume, and after a delete chosen from the bottom selector.
	 */
	private void updateLocalMatterItemUi() {
		try {
			PreDefectBean preDefectBean = presenter.getPreDefectBean();
			boolean isVisibleNew = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), true, false, false, false, false);
			final MalfunctionClassBean unSavedBean = HandoverV2DataManager.getCache().getLocalMalfunctionClass();
			if (isVisibleNew && preDefectBean.getStatus() == 0 && unSavedBean != null) {
				isVisibleNew = true;
			} else {
				isVisibleNew = false;
			}
			SysRes.setVisibleOrGone(mUnSavedMatterLy, isVisibleNew);
			if (!isVisibleNew) {
				return;
			}
			final ArrayList<PrehandoverItemBean> prehandoverItems = unSavedBean.getPrehandoverItems();
			if (prehandoverItems == null || prehandoverItems.size() <= 0) {
				SysRes.setVisibleOrGone(mUnSavedMatterLy, false);
				return;
			}
			// Tapping the card reopens the editor through showAddNewRecordUi.
			mUnSavedMatterLy.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					showAddNewRecordUi();
				}
			});
			// The delete icon asks for confirmation, then clears the cached local matter and
			// reloads, which hides the card because the cache is now empty.
			mUnSavedMatterDeleteImg.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(R.string.prehandover_detail_confirm_delete);
					builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();
							presenter.updatePreDefectDetail();
						}
					});
					builder.setNegativeButton(R.string.util_text_cancel, null);
					showDialog(builder);
				}
			});
			// The thumbnail comes from the first cached item's local image URL.
			String localImageUrl = prehandoverItems.get(0).getLocalImageUrl();
			new ImageBuilder()
					.display(mUnSavedMatterImg, localImageUrl);
			mUnSavedMatterTitleTv.setText(unSavedBean.getMatterPlaceName());
			// The prehandover_Total_N format is filled with the item count, the same way the list
			// rows do it.
			String messageFormat = getString(R.string.prehandover_Total_N);
			final String message = String.format(messageFormat, unSavedBean.getItemListCount());
			mUnSavedMatterContentTv.setText(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the full PDF URL plus its last path segment; for example, a URL ending in
	 * /docs/report.pdf gives report.pdf. Here it is only called from the retry click on
	 * mPdfFailTv.
	 */
	private void updatePdfUi() {
		String pdfUrl = presenter.getPreDefectBean().getPDFUrl();
		Uri uri = Uri.parse(presenter.getPreDefectBean().getPDFUrl());
		mPdfViewerPresenter.updatePdfUi(pdfUrl,uri.getLastPathSegment());
	}

	/**
	 * Reuses the adapter when one exists and is still attached. After the view is recreated, the
	 * new RecyclerView has no adapter, so a fresh one is created and attached.
	 */
	private void initPreDefectList() {
		if (mPreDefectListAdapter != null && mRecyclerView.getAdapter() != null) {
			mPreDefectListAdapter.notifyDataSetChanged();
			return;
		}
		mPreDefectListAdapter = new PreDefectListAdapter();
		mRecyclerView.setAdapter(mPreDefectListAdapter);
	}

	/**
	 * mViewAnimator children: 0 list, 1 loading, 2 empty, 3 fail.
	 */
	@Override
	public void showLoadingPreDefectDetailUi() {
		mViewAnimator.setDisplayedChild(1);
	}

	@Override
	public void showEmptyPreDefectDetailUi() {
		mViewAnimator.setDisplayedChild(2);
	}

	@Override
	public void showFailPreDefectDetailUi() {
		mViewAnimator.setDisplayedChild(3);
	}

	/**
	 * Opens the matter-place detail screen for the tapped row. A RESULT_OK reply reloads through
	 * result.targetUI(), the fragment instance the result library hands back, rather than the
	 * captured one.
	 */
	@Override
	public void showSelectedPreDefectUiAction(MalfunctionClassBean malfunctionClassBean) {
		final String preDefectId = presenter.getPreDefectBean().getMalfunctionId();
		final String preDefectDetailId = malfunctionClassBean.getMatterPlaceId();
		getContainerView()
				.showPreDefectDetail(getActivity(), this, preDefectId, preDefectDetailId)
				.subscribe(new Action1<Result<DefectCreatorDetailListFragment>>() {
					@Override
					public void call(Result<DefectCreatorDetailListFragment> result) {
						if (result.resultCode() != Activity.RESULT_OK) {
							return;
						}
						result.targetUI().presenter.updatePreDefectDetail();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}

	@Override
	public void closePage() {
		getContainerView().pageBack();
	}

	/**
	 * Nothing is shown until the Observable is subscribed. Each button emits exactly one value and
	 * then completes: the key-box button emits true, dismiss emits null, and the appointment
	 * button opens the key-appointment screen and emits null.
	 */
	@Override
	public Observable<Boolean> showChooseSubmitKeyUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg data) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {
				HandoverCreatorChooseSubmitKeyDialog.ViewLister chooseSubmitKeyDialogViewLister = new HandoverCreatorChooseSubmitKeyDialog.ViewLister() {
					@Override
					public void onKeyAppointmentBtnClick() {
						//预约接机，UI
						showKeyAppointmentUi();
						subscriber.onNext(null);
						subscriber.onCompleted();
					}

					@Override
					public void onKeyBoxBtnClick() {
						//取消预约接机，继续交楼操作
						subscriber.onNext(true);
						subscriber.onCompleted();
					}

					@Override
					public void onDismissBtnClick() {
						//取消提交，交楼操作
						subscriber.onNext(null);
						subscriber.onCompleted();
					}
				};
				HandoverCreatorChooseSubmitKeyDialog handoverCreatorChooseSubmitKeyDialog = new HandoverCreatorChooseSubmitKeyDialog(getActivity(), chooseSubmitKeyDialogViewLister, true);
				handoverCreatorChooseSubmitKeyDialog.show();
			}
		});
	}

	/**
	 * Opens the key-appointment (FOA) selection screen with the record id, the bean and the staff
	 * role. Only a RESULT_OK reply goes on to commitFuaAction, with the returned Intent.
	 */
	private void showKeyAppointmentUi() {
		PreDefectBean preDefectBean = presenter.getPreDefectBean();
		getContainerView()
				.showFoaSelection(getActivity(),
						this,
						preDefectBean.getMalfunctionId(),
						preDefectBean,
						getAppStaffRole())
				.subscribe(new Action1<Result<DefectCreatorDetailListFragment>>() {
					@Override
					public void call(Result<DefectCreatorDetailListFragment> result) {
						if (result.resultCode() != Activity.RESULT_OK) {
							return;
						}
						DefectCreatorDetailListFragment targetUI = result.targetUI();
						Intent data = result.data();
						targetUI.commitFuaAction(data);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * With no extras, the defaults (show-next true, uploaded false) lead to the prehandover-staff
	 * upload. When the appointment screen reports that it already uploaded, that upload is
	 * skipped. Instead the page is marked to close after commit, the record is reloaded, the
	 * activity result is set to OK, and the multi-list page is flagged to refresh once.
	 */
	private void commitFuaAction(Intent data) {
		boolean isUploadEditedPreDefectByKeyAppointment = data.getBooleanExtra(ARG_isUploadEditedPreDefectByKeyAppointment, false);
		boolean isShowSubmitUiNext = data.getBooleanExtra(ARG_isShowSubmitUiNext, true);
		if (isShowSubmitUiNext && !isUploadEditedPreDefectByKeyAppointment) {
			PreDefectBean preDefectBean = presenter.getPreDefectBean();
			mPreDefectCompleteSubmitOperatorPresenter.uploadEditedPreDefect4PrehandoverStaff(preDefectBean);
		}

		if (isUploadEditedPreDefectByKeyAppointment) {
			mIsClosePageAfterCommit = true;
			presenter.updatePreDefectDetail();
			Activity activity = getActivity();
			activity.setResult(Activity.RESULT_OK);
			DefectCreatorMultiListFragment.setUpdateOnceOnResume(true);
		}
	}

	/**
	 * Lazy like the other dialog Observables. Agree emits true, disagree emits false, dismiss
	 * emits null, and each then completes.
	 */
	@Override
	public Observable<Boolean> showKeyBoxDisclaimerUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg data) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {
				HandoverCreatorKeyBoxDisclaimerDialog.ViewLister keyBoxDisclaimerDialogViewLister = new HandoverCreatorKeyBoxDisclaimerDialog.ViewLister() {
					@Override
					public void onDisagreeBtnClick() {
						subscriber.onNext(false);
						subscriber.onCompleted();
					}

					@Override
					public void onAgreeBtnClick() {
						subscriber.onNext(true);
						subscriber.onCompleted();
					}

					@Override
					public void onDismissBtnClick() {
						subscriber.onNext(null);
						subscriber.onCompleted();
					}
				};
				HandoverCreatorKeyBoxDisclaimerDialog handoverCreatorKeyBoxDisclaimerDialog = new HandoverCreatorKeyBoxDisclaimerDialog(getActivity(),keyBoxDisclaimerDialogViewLister);
				handoverCreatorKeyBoxDisclaimerDialog.show();
			}
		});
	}

	/**
	 * Agree emits true. Dismiss also hides the loading dialog before emitting null, so the
	 * progress shown during submit does not stay on screen.
	 */
	@Override
	public Observable<Boolean> showKeyAppointmentTipUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg data) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {
				HandoverCreatorKeyAppointmentTipDialog.ViewLister keyAppointmentTipDialogViewLister = new HandoverCreatorKeyAppointmentTipDialog.ViewLister() {

					@Override
					public void onAgreeBtnClick() {
						subscriber.onNext(true);
						subscriber.onCompleted();
					}

					@Override
					public void onDismissBtnClick() {
						dismissLoadingDialog();
						subscriber.onNext(null);
						subscriber.onCompleted();
					}
				};
				// Kept in a field; the shown code only creates and shows it.
				mPrehandoverCreatorKeyAppointmentTipDialog = new HandoverCreatorKeyAppointmentTipDialog(getActivity(), keyAppointmentTipDialogViewLister);
				mPrehandoverCreatorKeyAppointmentTipDialog.show();
			}
		});
	}

	/**
	 * The activity result is set to OK in both branches, so the caller sees a change whether the
	 * page closes or reloads.
	 */
	@Override
	public void showCompleteSubmitSuccUi(HandoverV2DefectServerInterface.UploadPreDefectArg data) {
		Activity activity = getActivity();
		activity.setResult(Activity.RESULT_OK);
		if (mIsClosePageAfterCommit) {
			closePage();
			return;
		}
		presenter.updatePreDefectDetail();
	}

	/**
	 * A pending static update flag makes the back press report RESULT_OK once and then clears it;
	 * otherwise it reports RESULT_CANCELED. It returns false in both cases.
	 */
	@Override
	public boolean onBackPressed() {
		if (sUpdateOnceOnResume) {
			Activity activity = getActivity();
			activity.setResult(Activity.RESULT_OK);
			setUpdateOnceOnResume(false);
		} else {
			Activity activity = getActivity();
			activity.setResult(Activity.RESULT_CANCELED);
		}
		return false;
	}

	@Override
	public void showDeleteMattersSuccUi() {
		presenter.updatePreDefectDetail();
	}

	////////////////////////////begin PreDefectInfoVh//////////////////////////
	class PreDefectInfoVh {

		LinearLayout mRefNoLl;
		LinearLayout mRefStateLl;
		LinearLayout mLastUpdateTimeLl;
		LinearLayout mRefSubmitTimeLl;
		LinearLayout mSubmitKeyLl;
		LinearLayout mSubmitKeyLl1;
		LinearLayout mRefSumLl;
		LinearLayout mRemainingSubmitDaysLl;
		LinearLayout mEstimatedCompletionTimeLl;
		LinearLayout mRefFinishTimeLl;
		LinearLayout mRemarkLl;

		TextView mRefNoTv;
		TextView mRefStateTv;
		TextView mLastUpdateTimeTv;
		TextView mSubmitKeyTv;
		TextView mSubmitKeyTv1;
		TextView mRefSubmitTimeTv;
		TextView mRefSumTv;
		TextView mRemainingSubmitDaysTv;
		TextView mEstimatedCompletionTimeTv;
		TextView mRefFinishTimeTv;
		TextView mRemarkTv;

		public PreDefectInfoVh(LinearLayout ll) {
			ButterKnife.bind(this, ll);
			mRefNoLl = ll.findViewById(R.id.RefNoLl_defect_fragment_detail);
			mRefStateLl = ll.findViewById(R.id.RefStateLl_defect_fragment_detail);
			mLastUpdateTimeLl = ll.findViewById(R.id.LastUpdateTimeLl_defect_fragment_detail);
			mRefSubmitTimeLl = ll.findViewById(R.id.RefSubmitTimeLl_defect_fragment_detail);
			mSubmitKeyLl = ll.findViewById(R.id.SubmitKeyLl_defect_fragment_detail);
			mSubmitKeyLl1 = ll.findViewById(R.id.SubmitKeyLl1_defect_fragment_detail);
			mRefSumLl = ll.findViewById(R.id.RefSumLl_defect_fragment_detail);
			mRemainingSubmitDaysLl = ll.findViewById(R.id.RemainingSubmitDaysLl_defect_fragment_detail);
			mEstimatedCompletionTimeLl = ll.findViewById(R.id.EstimatedCompletionTimeLl_defect_fragment_detail);
			mRefFinishTimeLl = ll.findViewById(R.id.RefFinishTimeLl_defect_fragment_detail);
			mRemarkLl = ll.findViewById(R.id.RemarkLl_defect_fragment_detail);

			mRefNoTv = ll.findViewById(R.id.RefNoTv_defect_fragment_detail);
			mRefStateTv = ll.findViewById(R.id.RefStateTv_defect_fragment_detail);
			mLastUpdateTimeTv = ll.findViewById(R.id.LastUpdateTimeTv_defect_fragment_detail);
			mSubmitKeyTv = ll.findViewById(R.id.SubmitKeyTv_defect_fragment_detail);
			mSubmitKeyTv1 = ll.findViewById(R.id.SubmitKeyTv1_defect_fragment_detail);
			mRefSubmitTimeTv = ll.findViewById(R.id.RefSubmitTimeTv_defect_fragment_detail);
			mRefSumTv = ll.findViewById(R.id.RefSumTv_defect_fragment_detail);
			mRemainingSubmitDaysTv = ll.findViewById(R.id.RemainingSubmitDaysTv_defect_fragment_detail);
			mEstimatedCompletionTimeTv = ll.findViewById(R.id.EstimatedCompletionTimeTv_defect_fragment_detail);
			mRefFinishTimeTv = ll.findViewById(R.id.RefFinishTimeTv_defect_fragment_detail);
			mRemarkTv = ll.findViewById(R.id.RemarkTv_defect_fragment_detail);
		}

		/**
		 * 初始化预交楼信息
		 * @param preDefectBean
		 */
		private void initInfo(PreDefectBean preDefectBean) {
			int ownerStateName = PreDefectBeanHelper.getOwnerStateName(preDefectBean);
			String refStateStr = getString(ownerStateName);
			mRefStateTv.setText(refStateStr);

			String unitMalfunctionNo = preDefectBean.getUnitMalfunctionNo();
			mRefNoTv.setText(unitMalfunctionNo);
			boolean isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, true, true);
			SysRes.setVisibleOrGone(mRefNoLl, isVisible);

			String lastUpdateTimeStr = preDefectBean.getLastUpdateTime().toString("yyyy/MM/dd HH:mm");
			mLastUpdateTimeTv.setText(lastUpdateTimeStr);
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), true, false, false, false, false);
			SysRes.setVisibleOrGone(mLastUpdateTimeLl, isVisible);

			String refSubmitTimeStr = preDefectBean.getAddTime().toString("yyyy/MM/dd HH:mm");
			mRefSubmitTimeTv.setText(refSubmitTimeStr);
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, true, true, true, true);
			SysRes.setVisibleOrGone(mRefSubmitTimeLl, isVisible);

			int submitKey = preDefectBean.getSubmitKey();
			String submitKeyStr = "";
			if (submitKey == 1) {
				submitKeyStr = getString(R.string.prehandover_defect_detail_key_appointment);
			} else if (submitKey == 2) {
				submitKeyStr = getString(R.string.prehandover_defect_detail_key_box);
			}
			mSubmitKeyTv.setText(submitKeyStr);
			mSubmitKeyTv1.setText(submitKeyStr);
			// Both submit-key rows get the same text; only their flag patterns differ.
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, true, false, false, false);
			SysRes.setVisibleOrGone(mSubmitKeyLl, isVisible);
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, true, true, true);
			SysRes.setVisibleOrGone(mSubmitKeyLl1, isVisible);

			String matterSumStr = PreDefectBeanHelper.getMatterSumStr(getContext(), preDefectBean);
			mRefSumTv.setText(matterSumStr);

			String remainingSubmitDaysStr = "";
			int remainingSubmitDays = preDefectBean.getRemainingSubmitDays();
			if (remainingSubmitDays <= 0) {
				remainingSubmitDaysStr = getString(R.string.prehandover_defect_Expired);
			} else {
				String format = getString(R.string.prehandover_defect_RemainingSubmitDays2);
				remainingSubmitDaysStr = String.format(format, remainingSubmitDays);
			}
			mRemainingSubmitDaysTv.setText(remainingSubmitDaysStr);

			// The remaining-days row's first flag is true only when malfunctionPhase is 1, so for
			// other phases the row gets an all-false flag pattern.
			isVisible = false;
			if (preDefectBean.getMalfunctionPhase() == 1) {
				isVisible = true;
			}
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), isVisible, false, false, false, false);
			SysRes.setVisibleOrGone(mRemainingSubmitDaysLl, isVisible);
			String estimatedCompletionTimeTextForOwner = PreDefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), preDefectBean);
			mEstimatedCompletionTimeTv.setText(estimatedCompletionTimeTextForOwner);
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, true, false);
			SysRes.setVisibleOrGone(mEstimatedCompletionTimeLl, isVisible);
			String actualCompletionTimeStr = preDefectBean.getActualCompletionTime().toString("yyyy/MM/dd HH:mm");
			mRefFinishTimeTv.setText(actualCompletionTimeStr);
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, false, true);
			SysRes.setVisibleOrGone(mRefFinishTimeLl, isVisible);

			String remarkStr = preDefectBean.getRemark();
			mRemarkTv.setText(remarkStr);
			// An empty or null remark is shown as N/A.
			if (TextUtils.isEmpty(remarkStr)) {
				mRemarkTv.setText("N/A");
			}
			isVisible = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, false, true);
			SysRes.setVisibleOrGone(mRemarkLl, isVisible);

			// Rereads the bean at click time. Submit key 1 opens the FOA selection for the id from
			// the arguments; any other value opens the submit-way detail.
			mSubmitKeyLl.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					PreDefectBean preDefectBean = presenter.getPreDefectBean();
					if (preDefectBean.getSubmitKey() != 1) {
						getContainerView()
								.showPreDefectSubmitWayDetail(getActivity());
					} else {
						String preDefectId = getArguments().getString(ARG_PreDefectId);
						getContainerView()
								.showFoaSelection(getActivity(), preDefectId);
					}
				}
			});
		}
	}
	////////////////////////////end PreDefectInfoVh//////////////////////////

	@Override
	public void showAddNewRecordUi() {
		// The id "0" is passed to the editor for a new record; a RESULT_OK reply marks the
		// activity result OK and reloads.
		String preDefectId = "0";
		getContainerView()
				.showPreDefectEditor(getActivity(), this, preDefectId, true)
				.subscribe(new Action1<Result<DefectCreatorDetailListFragment>>() {
					@Override
					public void call(Result<DefectCreatorDetailListFragment> result) {
						if (result.resultCode() == Activity.RESULT_OK) {
							getActivity().setResult(Activity.RESULT_OK);
							result.targetUI().presenter.updatePreDefectDetail();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}

	@Override
	public void showDeleteNewRecordUi() {

	}

	/**
	 * If a selector already exists and is not showing, it is re-shown as built, so this call's
	 * title, texts and listener are not applied. Position 0 means edit; any other position means
	 * delete, followed by a refresh of the unsaved card.
	 */
	@Override
	public void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText, final PrehandoverNewMatterPresenter.RecordOperationSelectListener selectListener) {
		if (mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()) {
			mBottomSelectorPopDialog.show();
			return;
		}
		String[] subjects = {
				editText
				, deleteText
		};
		mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(),
				subjects,
				getResources().getColor(R.color.colorAccent));
		mBottomSelectorPopDialog.setTopTitle(title);

		mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
			@Override
			public void onBtnItemClick(int position) {
				switch (position) {
					case 0:
						selectListener.selectEdit();
						break;
					default:
						selectListener.selectDelete();
						updateLocalMatterItemUi();
						break;
				}
			}

			@Override
			public void onCancelBtnClick() {
				selectListener.selectCancel();
			}
		});
		mBottomSelectorPopDialog.show();
	}

	/**
	 * The same page-name literal is passed to MobclickAgent.onPageStart here and to onPageEnd in
	 * onPause, so the two calls pair up. The unsaved card is re-checked each time the page
	 * returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u8bb0\u5f55\u8be6\u60c5");
		MobclickAgent.onResume(getActivity());
		updateLocalMatterItemUi();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u8bb0\u5f55\u8be6\u60c5");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * mPdfViewAnimator children used here: 0 shows the PDF, 1 loading, 3 fail.
	 */
	@Override
	public void showLoadingPdfUi() {
		mPdfViewAnimator.setDisplayedChild(1);
	}

	/**
	 * Loads from the given Uri at mDefaultPage, records page changes back into it, and renders
	 * annotations. On load it logs the document metadata and walks the bookmark tree, prefixing
	 * "-" per depth, so a top-level entry logs as "- Title, p 0" and its child as "-- Child, p 2".
	 * The PDF child is displayed right away, before loading finishes.
	 */
	@Override
	public void showPdfUi(Uri pdfUri) {
		mPDFView.fitToWidth();
		mPDFView.fromUri(pdfUri)
				.defaultPage(mDefaultPage)
				.onPageChange(new OnPageChangeListener() {
					@Override
					public void onPageChanged(int page, int pageCount) {
						mDefaultPage = page;
					}
				})
				.enableAnnotationRendering(true)
				.onLoad(new OnLoadCompleteListener() {
					@Override
					public void loadComplete(int nbPages) {
						PdfDocument.Meta meta = mPDFView.getDocumentMeta();
						Log.e(PAGE_TAG, "title = " + meta.getTitle());
						Log.e(PAGE_TAG, "author = " + meta.getAuthor());
						Log.e(PAGE_TAG, "subject = " + meta.getSubject());
						Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
						Log.e(PAGE_TAG, "creator = " + meta.getCreator());
						Log.e(PAGE_TAG, "producer = " + meta.getProducer());
						Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
						Log.e(PAGE_TAG, "modDate = " + meta.getModDate());
						printBookmarksTree(mPDFView.getTableOfContents(), "-");
					}

					public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
						for (PdfDocument.Bookmark b : tree) {
							Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
							if (b.hasChildren()) {
								printBookmarksTree(b.getChildren(), sep + "-");
							}
						}
					}
				})
				.scrollHandle(new DefaultScrollHandle(getActivity()))
				.load();
		mPdfViewAnimator.setDisplayedChild(0);
	}

	@Override
	public void showFailPdfUi() {
		mPdfViewAnimator.setDisplayedChild(3);
	}

	@Override
	public void showMatterListUi8Position() {

	}

	/**
	 * Parcelable factory for this page. Only the record id crosses the parcel, and create() places
	 * it in the fragment arguments that createPresenter reads.
	 */
	public static class Builder extends PreDefectFragmentBuilder<DefectCreatorDetailListFragment> implements Parcelable {

		private String mPreDefectId;

		public Builder(Context context, String preDefectId) {
			super(context);
			mPreDefectId = preDefectId;
		}

		@Override
		public DefectCreatorDetailListFragment create() {
			DefectCreatorDetailListFragment fragment = new DefectCreatorDetailListFragment();
			Bundle arguments = new Bundle();
			arguments.putString(ARG_PreDefectId, mPreDefectId);
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		public static final Creator<Builder> CREATOR = new Creator<Builder>() {
			@Override
			public Builder createFromParcel(Parcel in) {
				return new Builder(in);
			}

			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.mPreDefectId);
		}

		/**
		 * Restores only the id written by writeToParcel.
		 */
		protected Builder(Parcel in) {
			this.mPreDefectId = in.readString();
		}
	}

	/**
	 * Row holder for one matter place: thumbnail, name, item total, last update time and delete
	 * icon.
	 */
	static public class PreDefectVh extends RecyclerView.ViewHolder {
		ImageView mIv;
		View mSeparator;
		TextView mContentTv;
		TextView mLastUpdateTimeTv;
		TextView mMatterSumTv;
		ImageView mDeleteIv;

		/**
		 * Inflates with attachToRoot false so the RecyclerView can add the row itself.
		 */
		private static PreDefectVh newHolder(LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.handoverv2_creator_item_detail_matter, parent, false);
			return new PreDefectVh(view);
		}

		public PreDefectVh(View itemView) {
			super(itemView);
			mIv = itemView.findViewById(R.id.Iv_prehandover_creator_item_detail_matter);
			mSeparator = itemView.findViewById(R.id.IvSeparator_prehandover_creator_item_detail_matter);
			mContentTv = itemView.findViewById(R.id.contentTv_prehandover_creator_item_detail_matter);
			mLastUpdateTimeTv = itemView.findViewById(R.id.TimeTv_prehandover_creator_item_detail_matter);
			mMatterSumTv = itemView.findViewById(R.id.MatterSumTv_prehandover_creator_item_detail_matter);
			mDeleteIv = itemView.findViewById(R.id.deleteIv_prehandover_creator_item_detail_matter);
		}
	}

	/**
	 * Reads rows straight from the presenter on every bind, so notifyDataSetChanged after a reload
	 * is enough to show the new data.
	 */
	public class PreDefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
			return PreDefectVh.newHolder(mLayoutInflater, parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
			final PreDefectVh holder = (PreDefectVh) holder2;
			MalfunctionClassBean malfunctionClassBean = presenter.getPreDefectBean8Position(position);
			String matterPlaceName = malfunctionClassBean.getMatterPlaceName();
			holder.mContentTv.setText(matterPlaceName);
			String message = getString(R.string.prehandover_Total_N);
			message = String.format(message, malfunctionClassBean.getItemListCount());
			holder.mMatterSumTv.setText(message);
			// Visibility is set on every bind, not only when the time is null, so a recycled row
			// never keeps another row's time visible.
			DateTime lastUpdateTime = malfunctionClassBean.getLastUpdateTime();
			if (lastUpdateTime != null) {
				String lastUpdateTimeStr = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
				holder.mLastUpdateTimeTv.setText(lastUpdateTimeStr);
			}
			SysRes.setVisibleOrGone(holder.mLastUpdateTimeTv, lastUpdateTime != null);
			new ImageBuilder()
					.display(holder.mIv, malfunctionClassBean.getMatterImageUrl());

			holder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					int adapterPosition = holder.getAdapterPosition();
					presenter.getPreDefectBean8Position(adapterPosition);
				}
			});

			// The delete icon uses the same flag pattern as the add button and toolbar submit.
			boolean isVisible = PreDefectBeanHelper.getObj8State(presenter.getPreDefectBean().getStatus(), true, false, false, false, false);
			SysRes.setVisibleOrGone(holder.mDeleteIv, isVisible);

			// The position is read when the row is clicked rather than when it was bound, so rows
			// shifted after binding still select the right item.
			holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					int adapterPosition = holder.getAdapterPosition();
					presenter.selectPreDefect(adapterPosition);
				}
			});
		}

		@Override
		public int getItemCount() {
			return presenter.getPreDefectBeanListSize();
		}
	}

	private void initArgs() {

	}
}
