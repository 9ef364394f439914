/*
 * Shows the detail page for one follow-up item and lets staff change its position, work tray and
 * work issues, add remarks, and open the owner-report pages. When the view is created, six
 * presenters are attached and the repair detail is requested from DefectDetailPresenter; its
 * callbacks fill the views and prime the work tray presenter with the item's saved tray and issue
 * ids. The item itself is never kept in a field: getFulItem asks DefectDetailPresenter each time,
 * so the image adapter and the callbacks always read the presenter's current data. Tray and issue
 * choices live in WorkTrayListPresenter and its WorkIssueListPresenter, and the toolbar save
 * button reads them back together with the selected position tag to submit the change.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.fun.handoverv2.other.model.repairRole.HoaFulRoleHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.RvImageInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulClassTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterRemarkListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterRemarkListView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulOwnerReportListFragment.onImageListRvItemClickListener;

/**
 * <Pre>
 * 复修单项详情
 * </Pre>
 */
public class FulItemDetailFragmentV2 extends FulBaseFragment implements FulItemDetailView, FulClassTagListView, FulMatterRemarkListView, DefectSubmitMatterRemarkOperatorView, WorkTrayListView, RepairDetailView {
	/**
	 * Tag returned by Builder.getPageTag for this page.
	 */
	public static final String PAGE_TAG = FulItemDetailFragmentV2.class.getSimpleName();
	Button mAddDescriptionBtn;
	
	private TextView mAddTimeTv;
	TextView mContentTv;
	ImageView mPicIv;
	TextView RemarkTv;
	TextView mFailTv;
	LinearLayout mLongLeadItemLl;
	TextView mWorkIssueTv;
	ImageView mLongLeadItemStatusIv;
	/**
	 * Children are switched by index: 0 shows the content (repair detail and picture item), 1 is
	 * used for loading and for the text item, 2 for empty and 3 for failure.
	 */
	ViewAnimator mViewAnimator;
	Spinner mPositionSp;
	ImageView mWorkTrayIv;
	TextView mWorkTrayTv;
	Button mReportOwnerBtn;
	private TextView mStaffRoleNameTv;
	private RecyclerView mImgRv;
	private TextView mStaffNumTv;
	RecyclerView mRecyclerView;
	private RecyclerView mImageRv;
	private TextView mTitleTv;
	ImageView mWorkIssueIv;
	TextView mLongLeadItemTv;
	TextView mEmptyTv;
	LinearLayout mWorkTrayLl;
	LinearLayout mWorkIssueLl;
	LinearLayout mOwnerReportListLl;
	
	/**
	 * Holds the position tag list and which tag is selected; the save button reads the selection
	 * back from here.
	 */
	private FulClassTagListPresenter mFulClassTagListPresenter;
	/**
	 * Created on the first remark list callback and reused afterwards so later callbacks only
	 * refresh it.
	 */
	private RemarkListAdapter mRemarkListAdapter;
	private FulMatterRemarkListPresenter mFulMatterRemarkListPresenter;
	private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;
	private WorkTrayListPresenter mWorkTrayListPresenter;
	private DefectDetailPresenter mDefectDetailPresenter;
	/**
	 * Created with the matter id and 0; it is attached and detached with the other presenters but
	 * is not otherwise called here.
	 */
	private FulItemDetailPresenter<FulItemDetailView> mFulItemDetailViewFulItemDetailPresenter;
	/**
	 * Taken from the activity in initViews; both adapters inflate their rows with it, so they must
	 * not bind before initViews has run.
	 */
	private LayoutInflater mLayoutInflater;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ful_fragment_item_detail_v2, container, false);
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
		this.mFulClassTagListPresenter = new FulClassTagListPresenter();
		this.mFulClassTagListPresenter.attachView(this);
		String fulMatterId = getMatterId();
		mFulMatterRemarkListPresenter = new FulMatterRemarkListPresenter(fulMatterId);
		mFulMatterRemarkListPresenter.attachView(this);
		mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();
		mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);
		mWorkTrayListPresenter = new WorkTrayListPresenter();
		mWorkTrayListPresenter.attachView(this);
		mFulItemDetailViewFulItemDetailPresenter = new FulItemDetailPresenter<>(fulMatterId, 0);
		mFulItemDetailViewFulItemDetailPresenter.attachView(this);
		
		String appStaffRole = getAppStaffRole();
		this.mDefectDetailPresenter = new DefectDetailPresenter(getDefectId(), appStaffRole);
		this.mDefectDetailPresenter.attachView(this);
		
		// Views must be found and listeners set before updateRepairDetail runs, since its
		// callbacks write to these views and to the toolbar.
		uiAction();
		this.mDefectDetailPresenter.updateRepairDetail();
		// Remarks are only loaded on the staff side; on the owner side the add-remark button is
		// also hidden, so the list stays empty.
		if (!HoaModule.getInstance().isOwnerSide()) {
			updateFulMatterRemarkList();
		}
	}
	
	private void updateFulMatterRemarkList() {
		mFulMatterRemarkListPresenter.updateFulMatterRemarkList1();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFulClassTagListPresenter.detachView(false);
		mFulMatterRemarkListPresenter.detachView(false);
		mDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
		mFulItemDetailViewFulItemDetailPresenter.detachView(false);
		mWorkTrayListPresenter.detachView(false);
		mDefectDetailPresenter.detachView(false);
	}
	
	void uiAction() {
		View rootView = getView();
		findViews(rootView);
		initUI();
	}
	
	private void findViews(View rootView) {
		mTitleTv = rootView.findViewById(R.id.title_tv_ful_defect_item_matter_remark);
		mImgRv = rootView.findViewById(R.id.ImgRv_ful_defect_item_matter_remark);
		mAddTimeTv = rootView.findViewById(R.id.addTimeTv_ful_defect_item_matter_remark);
		mStaffRoleNameTv = rootView.findViewById(R.id.staffRoleNameTv_ful_defect_item_matter_remark);
		mStaffNumTv = rootView.findViewById(R.id.staffNumTv_ful_defect_item_matter_remark);
		mWorkIssueIv = rootView.findViewById(R.id.WorkIssueIv_ful_fragment_item_detail_v2);
		mWorkTrayIv = rootView.findViewById(R.id.WorkTrayIv_ful_fragment_item_detail_v2);
		mWorkIssueTv = rootView.findViewById(R.id.WorkIssueTv_ful_fragment_item_detail_v2);
		mWorkTrayTv = rootView.findViewById(R.id.WorkTrayTv_ful_fragment_item_detail_v2);
		mLongLeadItemLl = rootView.findViewById(R.id.longLeadItemLl_ful_fragment_item_detail_v2);
		mLongLeadItemStatusIv = rootView.findViewById(R.id.longLeadItemStatusIv_ful_item_defect_matter);
		mOwnerReportListLl = rootView.findViewById(R.id.OwnerReportListLl_ful_fragment_item_detail_v2);
		mLongLeadItemTv = rootView.findViewById(R.id.longLeadItemTv_ful_fragment_item_detail_v2);
		mWorkIssueLl = rootView.findViewById(R.id.WorkIssueLl_ful_fragment_item_detail_v2);
		mWorkTrayLl = rootView.findViewById(R.id.WorkTrayLl_ful_fragment_item_detail_v2);
		mViewAnimator = rootView.findViewById(R.id.ViewAnimator_ful_fragment_item_detail_v2);
		mFailTv = rootView.findViewById(R.id.failTv_ful_fragment_item_detail_v2);
		mEmptyTv = rootView.findViewById(R.id.emptyTv_ful_fragment_item_detail_v2);
		mReportOwnerBtn = rootView.findViewById(R.id.ReportOwnerBtn_ful_fragment_item_detail_v2);
		mAddDescriptionBtn = rootView.findViewById(R.id.AddDescriptionBtn_ful_fragment_item_detail_v2);
		mContentTv = rootView.findViewById(R.id.contentTv_ful_fragment_item_detail_v2);
		mPicIv = rootView.findViewById(R.id.picIv_ful_fragment_item_detail_v2);
		mRecyclerView = rootView.findViewById(R.id.list_rv_ful_fragment_item_detail_v2);
		mImageRv = rootView.findViewById(R.id.image_rv_ful_fragment_item_detail_v2);
		mPositionSp = rootView.findViewById(R.id.positionSp_ful_fragment_item_detail_v2);
		RemarkTv = rootView.findViewById(R.id.RemarkTv_ful_fragment_item_detail_v2);
	}
	
	private void initUI() {
		initViews();
		setOnInteractListener();
	}
	
	private void initViews() {
		// The save button starts hidden on the toolbar.
		getToolBarManager().setTitle(R.string.handover_title_Item_Details).showSave(false);
		mLayoutInflater = LayoutInflater.from(getActivity());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		// The page's own image list is laid out as a grid with three columns.
		mImageRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		SysRes.setVisibleOrGone(mAddDescriptionBtn, !HoaModule.getInstance().isOwnerSide());
	}
	
	private void setOnInteractListener() {
		mReportOwnerBtn.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				showFulReportOwner();
				
			}
		});
		mOwnerReportListLl.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				showFulOwnerReportList();
				
			}
		});
		mAddDescriptionBtn.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				String fulMatterId = getMatterId();
				// The remark creator is opened for this matter; on RESULT_OK the remark list is
				// reloaded through the fragment instance carried by the result rather than the
				// captured one, since the fragment may be recreated while the other page is open.
				getContainerView().showMatterRemarkCreator(getActivity(), FulItemDetailFragmentV2.this, fulMatterId)
						.subscribe(new Action1<Result<FulItemDetailFragmentV2>>() {
							@Override
							public void call(Result<FulItemDetailFragmentV2> fulItemDetailFragmentV2Result) {
								if (fulItemDetailFragmentV2Result.resultCode() == Activity.RESULT_OK) {
									fulItemDetailFragmentV2Result.targetUI().showSubmitMatterRemarkSuccUi();
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						});
				
			}
		});
		getToolBarManager()
				.clickSave(new OnDebouncedClickListener() {
					@Override
					public void onDebouncedClick(View v) {
						super.showMethodPathInLogCat();
						String fulMatterId = getMatterId();
						WorkTrayBean workTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
						if (workTrayBean == null) {
							showInfo(R.string.batch2_Please_select_work_tray);
							return;
						}
						ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();
						if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
							showInfo(R.string.batch2_Please_select_issue);
							return;
						}
						// The selected issues are joined into a single id string by WorkIssueBean
						// before being sent with the tray id and the position's malfunction class
						// id.
						String workIssueMalfunctionClassIdListString = WorkIssueBean.getWorkIssueIdListString(selectedMultiWorkIssueBeen);
						String workTrayMalfunctionClassId = workTrayBean.getWorkTrayId();
						FulTagBean selectedFulTagBean8Position = mFulClassTagListPresenter.getSelectedFulTagBean8Position();
						if (selectedFulTagBean8Position == null) {
							return;
						}
						String malfunctionClassId = selectedFulTagBean8Position.getMalfunctionClassId();
						mDefectSubmitMatterRemarkOperatorPresenter.changePositionClass(fulMatterId, malfunctionClassId, workTrayMalfunctionClassId, workIssueMalfunctionClassIdListString);
					}
				});
		String appStaffRole = getAppStaffRole();
		// The staff role picks one of the listed flags; when true the tray and issue arrows are
		// shown and their rows become clickable, otherwise the rows get no click listener and the
		// values are shown read-only.
		Boolean checkHasBatchOutDoorItemTray = HoaFulRoleHelper.getObj8RoleType(appStaffRole, false, false, false, true, false, true, false, false, false, false, false, false);
		SysRes.setVisibleOrGone(mWorkTrayIv, checkHasBatchOutDoorItemTray);
		SysRes.setVisibleOrGone(mWorkIssueIv, checkHasBatchOutDoorItemTray);
		if (checkHasBatchOutDoorItemTray) {
			mWorkTrayLl.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					// The tray list is requested from the presenter; its showWorkTrayListUi
					// callback opens the single-choice dialog.
					mWorkTrayListPresenter.updateWorkTrayList();
					
				}
			});
			mWorkIssueLl.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					showWorkIssueListUi();
					
				}
			});
		}
		getToolBarManager().clickOwnerReportList(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				showFulOwnerReportList();
				
			}
		});
	}
	
	/**
	 * Opens the owner-report picture selection for this matter and role; on RESULT_OK the repair
	 * detail is fetched again so the page shows the new report.
	 */
	private void showFulReportOwner() {
		String fulMatterId = getMatterId();
		final FulItemDetailFragmentV2 fulItemDetailFragmentV2 = this;
		String appStaffRole = getAppStaffRole();
		getContainerView().showFulReportOwnerPicSelect(getActivity(), fulItemDetailFragmentV2, appStaffRole, fulMatterId)
				.subscribe(new Action1<Result<FulItemDetailFragmentV2>>() {
					@Override
					public void call(Result<FulItemDetailFragmentV2> fulItemDetailFragmentV2Result) {
						if (fulItemDetailFragmentV2Result.resultCode() == Activity.RESULT_OK) {
							fulItemDetailFragmentV2Result.targetUI().mDefectDetailPresenter.updateRepairDetail();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}
	
	private void showFulOwnerReportList() {
		// Without an item there is nothing to pass to the report list page, so the click does
		// nothing.
		FulItem fulItem = getFulItem();
		if (fulItem == null) {
			return;
		}
		// A pending owner report is marked as seen: the presenter is told by image id, the local
		// flag is cleared, RESULT_OK tells the calling activity something changed, and the detail
		// is rendered again so the toolbar drops its new marker. The list page opens whether or
		// not the flag was set.
		if (fulItem.isReportOwner()) {
			mDefectSubmitMatterRemarkOperatorPresenter.checkReportList(fulItem.getMalfunctionImageId());
			fulItem.setReportOwner(false);
			getActivity().setResult(Activity.RESULT_OK);
			showRepairDetailUi();
		}
		final FulItemDetailFragmentV2 fulItemDetailFragmentV2 = this;
		String appStaffRole = getAppStaffRole();
		getContainerView().showFulOwnerReportList(getActivity(), fulItemDetailFragmentV2, appStaffRole, fulItem)
				.subscribe(new Action1<Result<FulItemDetailFragmentV2>>() {
					@Override
					public void call(Result<FulItemDetailFragmentV2> fulItemDetailFragmentV2Result) {
						fulItemDetailFragmentV2Result.resultCode();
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
	
	}
	
	@Override
	public void showEmptyUI() {
	
	}
	
	@Override
	public void showPictureItemUi(FulItem fulItem) {
		this.showPictureItemUi();
	}
	
	private void showPictureItemUi() {
		FulItem fulItem = getFulItem();
		if (fulItem == null) {
			return;
		}
		mViewAnimator.setDisplayedChild(0);
		String imageUrl = fulItem.getImageUrl();
		// The picture is shown only for picture-type items; other types hide the image view but
		// still get the click listener below.
		boolean hasVideoOrImage = fulItem.getItemType() == FulItem.INT_ITEM_TYPE_PICTURE;
		SysRes.setVisibleOrGone(mPicIv, hasVideoOrImage);
		if (hasVideoOrImage) {
			new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_1_1).display(mPicIv, imageUrl);
		}
		final String contentStr = fulItem.getContentStr();
		RemarkTv.setText(contentStr);
		// The content text is hidden when empty so no blank row remains.
		SysRes.setVisibleOrGone(RemarkTv, !TextUtils.isEmpty(contentStr));
		mPicIv.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				super.showMethodPathInLogCat();
				ArrayList<String> imageUrlList = new ArrayList<>();
				// The preview opens with this single image at index 0.
				imageUrlList.add(imageUrl);
				ImageModule.getInstance().
						showMultiImagePreviewPage(getActivity(), imageUrlList, 0);
			}
		});
		String longLeadItemMalfunctionClassName = fulItem.getLongLeadItemMalfunctionClassName();
		mLongLeadItemTv.setText(longLeadItemMalfunctionClassName);
		// Only status 3 makes the long-lead row visible; statuses 2, 4 and 5 only choose the icon,
		// and any other value keeps android.R.color.white as the image resource.
		boolean hasLongLeadItem = false;
		int longLeadItemStatus = fulItem.getLongLeadItemStatus();
		int longLeadItemStatusIv = android.R.color.white;
		switch (longLeadItemStatus) {
			case 2:
				longLeadItemStatusIv = R.mipmap.pe_long_lead_item_dot_ic;
				break;
			
			case 3:
				longLeadItemStatusIv = R.mipmap.pe_long_lead_item_ic;
				hasLongLeadItem = true;
				break;
			case 4:
				longLeadItemStatusIv = R.mipmap.pe_long_lead_item_green_dot_ic;
				break;
			case 5:
				longLeadItemStatusIv = R.mipmap.pe_long_lead_item_green_ic;
				break;
		}
		mLongLeadItemStatusIv.setImageResource(longLeadItemStatusIv);
		SysRes.setVisibleOrGone(mLongLeadItemLl, hasLongLeadItem);
		mWorkTrayTv.setText(fulItem.getWorkTrayMalfunctionClassName());
		String typeMalfunctionClassName = fulItem.getTypeMalfunctionClassName();
		// The type and issue labels are only overwritten when the item has a value, so an empty
		// value leaves the text already in the view.
		if (!TextUtils.isEmpty(typeMalfunctionClassName)) {
			mContentTv.setText(typeMalfunctionClassName);
		}
		String issueMalfunctionClassNameList = fulItem.getIssueMalfunctionClassNameList();
		if (!TextUtils.isEmpty(issueMalfunctionClassNameList)) {
			mWorkIssueTv.setText(issueMalfunctionClassNameList);
		}
		// A new adapter is set each time the item is rendered; it reads the image list from the
		// presenter on every call.
		mImageRv.setAdapter(new ImageListAdapter());
	}
	
	@Override
	public void showTextItemUi(String fulItem) {
		mViewAnimator.setDisplayedChild(1);
	}
	
	@Override
	public void showFulClassTagListUi4DefectClass() {
	
	}
	
	@Override
	public void showFulClassTagListUi4LongItem() {
	
	}
	
	@Override
	public void showFulClassTagListUi4PositionClass() {
		// Fills the position spinner with the tag names in the presenter's order, so a spinner
		// index is also an index into the presenter's tag list.
		List<String> titleList = new ArrayList<>();
		List<FulTagBean> fulTagBeanList = mFulClassTagListPresenter.getFulTagBeanList();
		for (FulTagBean fulTagBean : fulTagBeanList) {
			titleList.add(fulTagBean.getName());
		}
		SimpleArrayAdapter<String> spinnerAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.ful_defect_item_spinner, R.layout.ful_defect_item_spinner1) {
			@Override protected void convert(ViewHolder vh, String title, int position) {
				vh.setText(R.id.tv_ful_defect_item_spinner, title);
			}
			
			@Override protected void convert4DropDown(ViewHolder vh, String title, int position) {
				vh.setText(R.id.tv_ful_defect_item_spinner1, title);
			}
		};
		spinnerAdapter.addAll(titleList);
		mPositionSp.setAdapter(spinnerAdapter);
		mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Spinner positions map one to one to the presenter's tag list because the titles
				// were added in the same order.
				mFulClassTagListPresenter.selectFulClassTag(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			
			}
		});
		// The selection is set after the listener is attached, so the spinner reports the
		// preselected position to the presenter and saving without touching the spinner still has
		// a tag.
		int selectedPosition = getSelectedPosition();
		mPositionSp.setSelection(selectedPosition);
	}
	
	/**
	 * Finds the index of the tag whose malfunction class id equals the item's place id, falling
	 * back to 0. For example, with tag ids A, B, C and place id B it returns 1; with place id D, a
	 * null item or a null list it returns 0.
	 */
	private int getSelectedPosition() {
		FulItem fulItem = getFulItem();
		if (fulItem == null) {
			return 0;
		}
		String matterPlaceId = fulItem.getMatterPlaceId();
		List<FulTagBean> fulTagBeanList = mFulClassTagListPresenter.getFulTagBeanList();
		if (fulTagBeanList == null) {
			return 0;
		}
		for (int i = 0; i < fulTagBeanList.size(); i++) {
			FulTagBean bean = fulTagBeanList.get(i);
			String malfunctionClassId = bean.getMalfunctionClassId();
			if (malfunctionClassId.equals(matterPlaceId)) {
				return i;
			}
		}
		return 0;
	}
	
	@Override
	public void showEmptyFulClassTagListUi() {
	
	}
	
	@Override
	public void showFailFulClassTagListUi() {
	
	}
	
	@Override
	public void showLoadingFulClassTagListUi() {
	
	}
	
	@Override
	public void showSelectedFulClassTagUiAction(FulTagBean fulTagBean) {
		// The selected tag is read back from the presenter when the change is submitted.
	}
	
	
	@Override
	public void showChangeLongLeadItemSuccUi() {
	
	}
	
	@Override
	public void showChangePositionClassSuccUi() {
		getActivity().setResult(Activity.RESULT_OK);
		getContainerView().pageBack();
	}
	
	@Override
	public void showEmptyFulMatterRemarkListUi() {
	
	}
	
	@Override
	public void showFailFulMatterRemarkListUi() {
	
	}
	
	@Override
	public void showFulMatterRemarkListUi() {
		if (mRemarkListAdapter != null && mRecyclerView.getAdapter() != null) {
			mRemarkListAdapter.notifyDataSetChanged();
		} else {
			RemarkListAdapter remarkListAdapter = new RemarkListAdapter();
			this.mRemarkListAdapter = remarkListAdapter;
			mRecyclerView.setAdapter(remarkListAdapter);
		}
	}
	
	@Override
	public void showLoadingFulMatterRemarkListUi() {
	
	}
	
	/**
	 * Checked state for the issue dialog, taken from WorkIssueListPresenter; a null array means no
	 * tray has been chosen yet.
	 */
	boolean[] mCheckedIssueItems;
	
	@Override
	public void showSelectedFulMatterRemarkUiAction(FulMatterRemarkBean fulMatterRemarkBean) {
	
	}
	
	@Override
	public void showSubmitMatterRemarkSuccUi() {
		this.mFulMatterRemarkListPresenter.updateFulMatterRemarkList1();
	}
	
	@Override
	public void showSubmitMatterRemarkFailUi() {
	
	}
	
	@Override
	public void showUpdateMatterRemarkSuccUi() {
	
	}
	
	/**
	 * Tray index picked in the open dialog; it is only passed to the presenter on confirm, so
	 * cancel leaves the presenter's choice unchanged.
	 */
	int lCheckedTrayItem = 0;
	
	@Override
	public void showWorkTrayListUi() {
		// Each dialog starts from the presenter's current choice, discarding an unconfirmed pick
		// from an earlier dialog.
		this.lCheckedTrayItem = mWorkTrayListPresenter.getCheckedTrayItem();
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.batch2_Please_select_work_tray)
				.setSingleChoiceItems(mWorkTrayListPresenter.getTrayStrItems(), lCheckedTrayItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						lCheckedTrayItem = which;
					}
				})
				.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.util_text_cancel, null).show();
	}
	
	@Override
	public void showEmptyWorkTrayListUi() {
	
	}
	
	@Override
	public void showFailWorkTrayListUi() {
	
	}
	
	@Override
	public void showLoadingWorkTrayListUi() {
	
	}
	
	@Override
	public void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean) {
		mWorkTrayTv.setText(workTrayBean.getName());
	}
	
	@Override
	public void showWorkIssueListUi() {
		WorkIssueListPresenter workIssueListPresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
		// The issue list depends on the chosen tray, so without one the dialog is not shown and
		// the user is asked to pick a tray first.
		mCheckedIssueItems = workIssueListPresenter.getCheckedIssueItems();
		if (mCheckedIssueItems == null) {
			showInfo(R.string.batch2_Please_select_work_tray_first);
			return;
		}
		String[] issueStrItems = workIssueListPresenter.getIssueStrItems();
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.batch2_Please_select_issue)
				.setMultiChoiceItems(issueStrItems, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// The dialog writes each tick into the array; confirm passes the whole
						// array to the presenter, and cancel leaves it with the presenter
						// unchanged.
						mCheckedIssueItems[which] = isChecked;
					}
				}).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mWorkTrayListPresenter.getWorkIssueListPresenter().selectMultiWorkIssue(mCheckedIssueItems);
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.util_text_cancel, null).show();
	}
	
	@Override
	public void showEmptyWorkIssueListUi() {
	
	}
	
	@Override
	public void showFailWorkIssueListUi() {
	
	}
	
	@Override
	public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBeanArrayList) {
		// The label is built from the presenter's selection rather than the passed list, joined
		// into one string by WorkIssueBean.
		ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkTrayListPresenter
				.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();
		String workIssueNameListStr = WorkIssueBean.getWorkIssueNameListString(getContext(), selectedMultiWorkIssueBeen);
		mWorkIssueTv.setText(workIssueNameListStr);
	}
	
	@Override
	public void showSelectedDefectUiAction(FulMatter defectBean) {
	}
	
	@Override
	public void showMatterListUi8Position() {
	}
	
	@Override
	public void showRepairDetailUi() {
		FulItem fulItem = getFulItem();
		if (fulItem == null) {
			return;
		}
		ArrayList<FulItem.AfterMalfunctionImageRemark> afterMalfunctionImageRemark = fulItem.getAfterMalfunctionImageRemark();
		boolean hasAfterDetails = afterMalfunctionImageRemark != null && afterMalfunctionImageRemark.size() > 0;
		boolean isReportOwner = fulItem.isReportOwner();
		// The toolbar owner-report entry is shown only when the item has after-repair remarks, and
		// marked new while an owner report is pending.
		getToolBarManager().showOwnerReportList(hasAfterDetails).setOwnerReportListNew(isReportOwner);
		String workTrayMalfunctionClassId = fulItem.getWorkTrayMalfunctionClassId();
		String issueMalfunctionClassIdList = fulItem.getIssueMalfunctionClassIdList();
		// Primes the tray presenter with the item's saved tray and issue ids, so the dialogs and
		// the save check start from what is stored.
		mWorkTrayListPresenter.updateWorkTrayList(false, workTrayMalfunctionClassId, issueMalfunctionClassIdList);
		int status = mDefectDetailPresenter.getDefectBean().getStatus();
		boolean showReportOwnerBtn = "6".equals(getAppStaffRole()) && (6 == status || 7 == status);
		SysRes.setVisibleOrGone(mReportOwnerBtn, showReportOwnerBtn);
		showReportOwnerBtn = false;
		SysRes.setVisibleOrGone(mReportOwnerBtn, showReportOwnerBtn);
		// Renders the item fields and switches the animator to the content child.
		showPictureItemUi();
		mViewAnimator.setDisplayedChild(0);
	}
	
	@Override
	public void showLoadingRepairDetailUi() {
		mViewAnimator.setDisplayedChild(1);
	}
	
	@Override
	public void showEmptyRepairDetailUi() {
		mViewAnimator.setDisplayedChild(2);
	}
	
	@Override
	public void showFailRepairDetailUi() {
		mViewAnimator.setDisplayedChild(3);
	}
	
	private void initArgs() {
	}
	
	private void reqDatas() {
	}
	
	@Override
	protected FulItem getFulItem() {
		return this.mDefectDetailPresenter.getMatterBean(getMalfunctionClassId(), getMatterId());
	}
	
	/**
	 * Row holder for the item's image grid, holding only the image view.
	 */
	static class ImageVh extends RecyclerView.ViewHolder {
		ImageView mIv;
		
		ImageVh(View view) {
			super(view);
			mIv = view.findViewById(R.id.iconIv_ful_fragment_item_detail_v2_item_image);
		}
		
		private static ImageVh newHolder(LayoutInflater inflater, ViewGroup parent) {
			return new ImageVh(inflater.inflate(R.layout.ful_fragment_item_detail_v2_item_image, parent, false));
		}
	}
	
	/**
	 * Lists the current item's images; count and rows are both read through getFulItem, so a
	 * refresh in the presenter is seen on the next bind.
	 */
	public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return ImageVh.newHolder(mLayoutInflater, viewGroup);
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			final ImageVh lHolder = (ImageVh) viewHolder;
			
			ImageUrlBean imageUrlBean = getImageUrlBean(i);
			new ImageBuilder()
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.display(lHolder.mIv, imageUrlBean.getImageUrl());
			lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
				@Override public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					// The position is read at click time rather than captured at bind time, so the
					// right image opens after the list shifts.
					int adapterPosition = lHolder.getAdapterPosition();
					ImageUrlBean bean = getImageUrlBean(adapterPosition);
					String imageUrl = bean.getImageUrl();
					// Images without a url do not open the preview.
					if (TextUtils.isEmpty(imageUrl)) {
						return;
					}
					ArrayList<String> imageUrlList = new ArrayList<>();
					imageUrlList.add(imageUrl);
					ImageModule.getInstance().
							showMultiImagePreviewPage(getActivity(), imageUrlList, 0);
				}
			});
		}
		
		public ImageUrlBean getImageUrlBean(int position) {
			FulItem fulItem = getFulItem();
			List<ImageUrlBean> imageList = fulItem.getImageList();
			return imageList.get(position);
		}
		
		@Override
		public int getItemCount() {
			FulItem fulItem = getFulItem();
			List<ImageUrlBean> imageList = fulItem.getImageList();
			return imageList.size();
		}
	}
	
	/**
	 * Row holder for one remark: text, staff name, time and a nested image grid.
	 */
	static class RemarkVh extends RecyclerView.ViewHolder {
		TextView mTitleTv;
		RecyclerView mImgRv;
		TextView mStaffRoleNameTv;
		TextView mStaffNumTv;
		TextView mAddTimeTv;
		
		private static RemarkVh newHolder(LayoutInflater inflater, ViewGroup parent) {
			return new RemarkVh(inflater.inflate(R.layout.ful_defect_item_matter_remark, parent, false));
		}
		
		public RemarkVh(View view) {
			super(view);
			
			mTitleTv = view.findViewById(R.id.title_tv_ful_defect_item_matter_remark);
			mStaffNumTv = view.findViewById(R.id.staffNumTv_ful_defect_item_matter_remark);
			mStaffRoleNameTv = view.findViewById(R.id.staffRoleNameTv_ful_defect_item_matter_remark);
			mAddTimeTv = view.findViewById(R.id.addTimeTv_ful_defect_item_matter_remark);
			mImgRv = view.findViewById(R.id.ImgRv_ful_defect_item_matter_remark);
		}
		
		public void bindTo(RemarkBean defectBean) {
		
		}
	}
	
	/**
	 * Rows come from the remark presenter by index, and the count comes from the same presenter.
	 */
	private class RemarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return RemarkVh.newHolder(mLayoutInflater, viewGroup);
		}
		
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
			RemarkVh remarkVh = (RemarkVh) holder;
			FulMatterRemarkBean fulMatterRemarkBean8Position = mFulMatterRemarkListPresenter.getFulMatterRemarkBean8Position(i);
			remarkVh.mTitleTv.setText(fulMatterRemarkBean8Position.getRemark());
			// The staff text is the Chinese and English names joined by a slash, for example
			// "陳大文/Chan Tai Man".
			String titleStr = fulMatterRemarkBean8Position.getStaffNameChi() + "/" + fulMatterRemarkBean8Position.getStaffNameEng();
			remarkVh.mStaffRoleNameTv.setText(titleStr);
			remarkVh.mStaffNumTv.setText(titleStr);
			// The add time is formatted as year/month/day and 24-hour time, for example 2021/03/05
			// 14:07.
			remarkVh.mAddTimeTv.setText(fulMatterRemarkBean8Position.getAddTime().toString("yyyy/MM/dd HH:mm"));
			ArrayList<RvImageInterface> rvImageList = fulMatterRemarkBean8Position.getRvImageList();
			// Each bind gives the nested grid a new three-column layout and a new adapter; nested
			// scrolling is off so the outer list scrolls as one.
			remarkVh.mImgRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			remarkVh.mImgRv.setNestedScrollingEnabled(false);
			onImageListRvItemClickListener onImageListRvItemClickListener = new onImageListRvItemClickListener() {
				@Override
				public void onImageItemClick(RvImageInterface rvImageInterface, int imagePosition) {
					// The remark is fetched again by the current adapter position so a click opens
					// the images of the row as it is now, with imagePosition as the starting index
					// in that remark's image url list.
					int adapterPosition = holder.getAdapterPosition();
					FulMatterRemarkBean fulMatterRemarkBean8Position = mFulMatterRemarkListPresenter.getFulMatterRemarkBean8Position(adapterPosition);
					ArrayList<String> imageUrlList = new ArrayList<>();
					ArrayList<FulMatterRemarkBean.MalfunctionImageRemarkImage> malfunctionImageRemarkImage = fulMatterRemarkBean8Position.getMalfunctionImageRemarkImage();
					for (FulMatterRemarkBean.MalfunctionImageRemarkImage malfunctionImageRemarkImage1 : malfunctionImageRemarkImage) {
						imageUrlList.add(malfunctionImageRemarkImage1.getImageUrl());
					}
					ImageModule.getInstance().
							showMultiImagePreviewPage(getActivity(), imageUrlList, imagePosition);
				}
			};
			ScImgRvAdapter imgRvAdapter = new ScImgRvAdapter(getActivity(), rvImageList, onImageListRvItemClickListener);
			remarkVh.mImgRv.setAdapter(imgRvAdapter);
		}
		
		@Override
		public int getItemCount() {
			int fulMatterRemarkListSize = FulItemDetailFragmentV2.this.mFulMatterRemarkListPresenter.getFulMatterRemarkListSize();
			return fulMatterRemarkListSize;
		}
	}
	
	/**
	 * Carries the role, defect id, matter id and malfunction class id into the fragment's
	 * arguments, and can itself be written to a parcel.
	 */
	public static class Builder extends FulFragmentBuilder<FulItemDetailFragmentV2> implements Parcelable {
		
		private String mAppStaffRole;
		private String mDefectId;
		private String mMatterId;
		private String mMalfunctionClassId;
		
		public Builder(Context context, String appStaffRole, String defectId, String malfunctionClassId
				,String malfunctionImageId
		) {
			super(context);
			mAppStaffRole = appStaffRole;
			mDefectId = defectId;
			mMalfunctionClassId = malfunctionClassId;
			// The malfunctionImageId parameter is kept as the matter id and is stored under the
			// ARG_MalfunctionImageId key in create.
			mMatterId = malfunctionImageId;
		}
		
		@Override
		public FulItemDetailFragmentV2 create() {
			FulItemDetailFragmentV2 fragment = new FulItemDetailFragmentV2();
			Bundle args = new Bundle();
			// The argument keys are plain strings here, so any code reading them must use the same
			// spelling.
			args.putString("ARG_AppStaffRole", mAppStaffRole);
			args.putString("ARG_DefectId", mDefectId);
			args.putString("ARG_MalfunctionImageId", mMatterId);
			args.putString("ARG_MalfunctionClassId", mMalfunctionClassId);
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.mAppStaffRole);
			dest.writeString(this.mDefectId);
			dest.writeString(this.mMalfunctionClassId);
			dest.writeString(this.mMatterId);
		}
		
		protected Builder(Parcel in) {
			this.mAppStaffRole = in.readString();
			this.mDefectId = in.readString();
			this.mMalfunctionClassId = in.readString();
			this.mMatterId = in.readString();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * Rebuilds a Builder from a parcel using the protected constructor, which reads the four
		 * fields back in writing order.
		 */
		public static final Parcelable.Creator<Builder> CREATOR
				= new Parcelable.Creator<Builder>() {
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
