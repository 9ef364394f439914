/*
 * Hosts one of three handover item pages (online list, offline list, or a task's detail), chosen
 * by a page tag carried in the launching Intent. Each static start method builds that page's
 * fragment builder and hands it with the tag to ABuilder, which packs both into Intent extras. The
 * Intent is then either started directly or launched through RxActivityResult so the caller
 * receives the result as an Observable. On creation the activity reads the tag, reads the matching
 * builder back from the Intent and lets it display the page. Back presses and activity results go
 * first to whichever fragment last registered itself through setCurrentFragment, held by a weak
 * reference.
 */
package com.welbelia.fun.handover.creator.handoveritem.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.fun.handover.creator.BasePrehandoverCreatorActivity;
import com.welbelia.fun.handover.creator.handoveritem.view.base.BaseHandoverItemFragmentBuilder;
import com.welbelia.fun.handover.creator.handoveritem.view.base.HandoverClientItemContainerView;
import com.welbelia.fun.handover.creator.handoveritem.view.base.HandoverItemTitleBarManager;
import com.welbelia.fun.handover.creator.handoveritem.view.page.HandoverItemDetailFragment;
import com.welbelia.fun.handover.creator.handoveritem.view.page.HandoverItemListFragment;
import com.welbelia.fun.handover.creator.handoveritem.view.page.HandoverItemListOfflineFragment;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemBaseView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemTitleBarView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class HandoverItemActivity extends BasePrehandoverCreatorActivity implements
		HandoverClientItemContainerView {

	/*--------------------------------------------------静态方法--------------------------------------------------*/

	public static void startPrehandoverItemListPage(Context ctx, String lastTag, String hdsCode,
			String hdsAddrId, String hdsAdr, String jjCode, LocationObjInter rateplan, PositionObjInter customerCategory, String purpose) {
		// The purpose argument is not part of this builder.
		HandoverItemListFragment.Builder prehandoverItemListFragmentBuilder = new HandoverItemListFragment.Builder(ctx, lastTag, hdsCode, hdsAddrId, hdsAdr, jjCode, rateplan, customerCategory);
		// The page tag tells showFragmentUi which of the three builder extras to read back.
		HandoverItemActivity.ABuilder aBuilder = new HandoverItemActivity.ABuilder(ctx,
                HandoverItemListFragment.PAGE_TAG)
				.setPrehandoverItemListFragmentBuilder(prehandoverItemListFragmentBuilder);
		// Nothing waits for a result here; ABuilder adds FLAG_ACTIVITY_NEW_TASK when ctx is not an
		// Activity.
		aBuilder.displayActivity();
	}

	/**
	 * Same page as the overload above, but launched on behalf of a fragment so its result can be
	 * observed.
	 */
	public static <T extends Fragment> Observable<Result<T>> startPrehandoverItemListPage(Context ctx, T fragment, String lastTag, String hdsCode,
			String hdsAddrId, String hdsAdr, String jjCode, LocationObjInter rateplan, PositionObjInter customerCategory) {
		HandoverItemListFragment.Builder prehandoverItemListFragmentBuilder = new HandoverItemListFragment.Builder(
				ctx, lastTag, hdsCode, hdsAddrId, hdsAdr, jjCode, rateplan, customerCategory);
		HandoverItemActivity.ABuilder aBuilder = new HandoverItemActivity.ABuilder(ctx,
                HandoverItemListFragment.PAGE_TAG)
				.setPrehandoverItemListFragmentBuilder(prehandoverItemListFragmentBuilder);
		// getIntent is private in ABuilder, but the enclosing class may still call it because
		// ABuilder is nested here.
		Intent intent = aBuilder.getIntent();
		// RxActivityResult starts the Intent from the given fragment and emits a Result when this
		// activity returns.
		return RxActivityResult.on(fragment).startIntent(intent);
	}

	/*
	* 离线数据列表页面
	* */
	public static void startPrehandoverItemListOfflinePage(Context ctx, String lastTag, String hdsCode,
			String hdsAddrId, String hdsAdr, String jjCode, LocationObjInter rateplan, PositionObjInter customerCategory, String purpose) {
		// Same argument set as the online list, but the offline fragment builder is used and its
		// own PAGE_TAG selects it.
		HandoverItemListOfflineFragment.Builder handoverItemListOfflineFragmentBuilder = new HandoverItemListOfflineFragment.Builder(ctx, lastTag, hdsCode, hdsAddrId, hdsAdr, jjCode, rateplan, customerCategory);
		HandoverItemActivity.ABuilder aBuilder = new HandoverItemActivity.ABuilder(ctx,
                HandoverItemListOfflineFragment.PAGE_TAG)
				.setHandoverItemListOfflineFragmentBuilder(handoverItemListOfflineFragmentBuilder);
		aBuilder.displayActivity();
	}

	/*
	* 离线数据列表页面
	* */
	public static <T extends Fragment> Observable<Result<T>> startPrehandoverItemListOfflinePage(Context ctx, T fragment, String lastTag, String hdsCode,
			String hdsAddrId, String hdsAdr, String jjCode, LocationObjInter rateplan, PositionObjInter customerCategory) {
		HandoverItemListOfflineFragment.Builder handoverItemListOfflineFragmentBuilder = new HandoverItemListOfflineFragment.Builder(
				ctx, lastTag, hdsCode, hdsAddrId, hdsAdr, jjCode, rateplan, customerCategory);
		HandoverItemActivity.ABuilder aBuilder = new HandoverItemActivity.ABuilder(ctx,
                HandoverItemListOfflineFragment.PAGE_TAG)
				.setHandoverItemListOfflineFragmentBuilder(handoverItemListOfflineFragmentBuilder);
		// Builds the same Intent as displayActivity would, without starting it, so
		// RxActivityResult can launch it.
		Intent intent = aBuilder.getIntent();
		return RxActivityResult.on(fragment).startIntent(intent);
	}

	public static void startPrehandoverItemDetailPage(Context ctx, String taskId){
		// The detail page needs only the task id.
		HandoverItemDetailFragment.Builder handoverV2ItemDetailFragmentBuilder = new HandoverItemDetailFragment.Builder(ctx, taskId);
		HandoverItemActivity.ABuilder aBuilder = new HandoverItemActivity.ABuilder(ctx,
                HandoverItemDetailFragment.PAGE_TAG)
				.setHandoverV2ItemDetailFragmentBuilder(handoverV2ItemDetailFragmentBuilder);
		aBuilder.displayActivity();
	}

	/**
	 * Result-returning variant of the detail page launch.
	 */
	public static <T extends Fragment> Observable<Result<T>> startPrehandoverItemDetailPage(Context ctx, T fragment, String taskId){
		HandoverItemDetailFragment.Builder handoverV2ItemDetailFragmentBuilder = new HandoverItemDetailFragment.Builder(
				ctx, taskId);
		HandoverItemActivity.ABuilder aBuilder = new HandoverItemActivity.ABuilder(ctx,
                HandoverItemDetailFragment.PAGE_TAG)
				.setHandoverV2ItemDetailFragmentBuilder(handoverV2ItemDetailFragmentBuilder);
		Intent intent = aBuilder.getIntent();
		return RxActivityResult.on(fragment).startIntent(intent);
	}

	/**
	 * Collects the page tag and fragment builders, then turns them into an Intent for this
	 * activity. Setters return this so calls can be chained.
	 */
	public static class ABuilder {
		private Context mContext;
		/**
		 * Package-private, so only code in this package can create launch requests.
		 */
		ABuilder(Context context, String pageTag) {
			mContext = context;
			mPageTag = pageTag;
		}

		private boolean mFlagActivityNewTask;

		/**
		 * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
		 */
		public HandoverItemActivity.ABuilder setFlagActivityNewTask() {
			mFlagActivityNewTask = true;
			return this;
		}

		void displayActivity() {
			Intent intent = getIntent();
			mContext.startActivity(intent);
		}

		private Intent getIntent() {
			Intent intent = new Intent(mContext,
                    HandoverItemActivity.class);
			// Android rejects startActivity from a non-Activity context unless
			// FLAG_ACTIVITY_NEW_TASK is set. setFlags replaces the flags, which is harmless on
			// this fresh Intent.
			if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// All three builder extras are always written, and any that were never set are stored
			// as null. Only the one matching the page tag is read back.
			intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
			intent.putExtra(EXTRA_PrehandoverItemListFragmentBuilder, mPrehandoverItemListFragmentBuilder);
			intent.putExtra(EXTRA_HandoverItemListOfflineFragmentBuilder, mHandoverItemListOfflineFragmentBuilder);
			intent.putExtra(EXTRA_HandoverV2ItemDetailFragmentBuilder, mHandoverV2ItemDetailFragmentBuilder);
			return intent;
		}

		String mPageTag;
		/**
		 * Extra keys shared by ABuilder, which writes them, and the activity, which reads them in
		 * initData and showFragmentUi.
		 */
		static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
		static final String EXTRA_PrehandoverItemListFragmentBuilder = "EXTRA_PrehandoverItemListFragmentBuilder";
		private HandoverItemListFragment.Builder mPrehandoverItemListFragmentBuilder;
		static final String EXTRA_HandoverItemListOfflineFragmentBuilder = "EXTRA_HandoverItemListOfflineFragmentBuilder";
		private HandoverItemListOfflineFragment.Builder mHandoverItemListOfflineFragmentBuilder;
		static final String EXTRA_HandoverV2ItemDetailFragmentBuilder = "EXTRA_HandoverV2ItemDetailFragmentBuilder";
		private HandoverItemDetailFragment.Builder mHandoverV2ItemDetailFragmentBuilder;

		HandoverItemActivity.ABuilder setPrehandoverItemListFragmentBuilder(HandoverItemListFragment.Builder fragmentBuilder) {
			mPrehandoverItemListFragmentBuilder = fragmentBuilder;
			return this;
		}
		
		HandoverItemActivity.ABuilder setHandoverItemListOfflineFragmentBuilder(HandoverItemListOfflineFragment.Builder fragmentBuilder) {
			mHandoverItemListOfflineFragmentBuilder = fragmentBuilder;
			return this;
		}

	HandoverItemActivity.ABuilder setHandoverV2ItemDetailFragmentBuilder(
            HandoverItemDetailFragment.Builder fragmentBuilder) {
			mHandoverV2ItemDetailFragmentBuilder = fragmentBuilder;
			return this;
	}
	}
	
	private String mPageTag;
	/**
	 * Back-stack size at or below which closing a page finishes the activity instead of popping a
	 * fragment. It is public, static and mutable, so a change affects every instance.
	 */
	public static int BACK_STACK_ENTRY_COUNT = 1;
	public ViewAnimator mViewAnimator;
	public Toolbar mToolbar;
	private HandoverItemTitleBarManager mToolBarManager;
	/**
	 * Filled in showFragmentUi from whichever extra the page tag selects.
	 */
	private BaseHandoverItemFragmentBuilder mPrehandoverItemFragmentBuilder;
	/**
	 * Stays null until a fragment calls setCurrentFragment. The weak reference does not keep a
	 * removed fragment alive.
	 */
	private WeakReference<PrehandoverItemBaseView> mCurrentFragmentWeakRef;// 当前fragment弱引用

	/*--------------------------------------------------生命周期--------------------------------------------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is started as a launcher MAIN entry but is not the root of its task,
		// it finishes at once instead of stacking a second copy on the existing task.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}else {
				// Any other non-root launch is only logged and goes on normally.
				Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
			}
		}

		// The layout must contain the toolbar and ViewAnimator ids looked up in initView.
		setContentView(R.layout.handoverv2_item_activity_main);
		// 设置竖直方向不变化屏幕显示屏幕
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Order matters here: showFragmentUi, reached from afterViews, needs mPageTag from
		// initData and the views found by initView.
		initData();
		initView();
		afterViews();
	}
	/*--------------------------------------------------初始化--------------------------------------------------*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initData() {
		// This is null when the activity is started without ABuilder, in which case no page tag
		// matches.
		mPageTag = getIntent().getStringExtra(HandoverItemActivity.ABuilder.EXTRA_PAGE_TAG);
	}
	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar_prehandoveritem_title_bar);
		mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_prehandoveritem_activity_main);
	}
	void afterViews() {
		// The title bar manager wraps the toolbar and is handed to fragments through
		// getPrehandoverItemToolBarView.
		mToolBarManager = new HandoverItemTitleBarManager(this, mToolbar);
		mToolBarManager.init().setTitle("");
        // The navigation icon goes through onBackPressed, so the current fragment can consume the
        // press first. Debouncing ignores rapid repeat taps.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                HandoverItemActivity.this.onBackPressed();
            }
        });
		showFragmentUi();
	}
	public void showFragmentUi() {
		// Shows child index 1 of the animator, so the layout's ViewAnimator needs at least two
		// children.
		mViewAnimator.setDisplayedChild(1);
		// The page tag must equal one of the three PAGE_TAG values. Otherwise the builder stays
		// null and the chained call below throws NullPointerException.
		if (HandoverItemListFragment.PAGE_TAG.equals(mPageTag)) {
			mPrehandoverItemFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PrehandoverItemListFragmentBuilder);
		}
		if (HandoverItemListOfflineFragment.PAGE_TAG.equals(mPageTag)) {
			mPrehandoverItemFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HandoverItemListOfflineFragmentBuilder);
		}
		if (HandoverItemDetailFragment.PAGE_TAG.equals(mPageTag)) {
			mPrehandoverItemFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HandoverV2ItemDetailFragmentBuilder);
		}
		// A builder read back from the Intent has no Context of its own, so it is given this
		// activity first. The fragment stack is then cleared and the page shown.
		mPrehandoverItemFragmentBuilder.setContext(this).clearFragmentStack().display();
	}

	/*--------------------------------------------------view接口--------------------------------------------------*/
	@Override
	public PrehandoverItemTitleBarView getPrehandoverItemToolBarView() {
		// Fragments use this to drive the shared toolbar.
		return mToolBarManager;
	}
	@Override
	public void exitPrehandoverItemModule() {
		// Opens the main screen; this activity itself is not finished here.
		MainActivity.start(this);
	}
	@Override
	public Observable<HandoverV2UserInterface> getHandoverV2User() {
		// Asks the base class for a logged-in user. The cast assumes that user also implements
		// HandoverV2UserInterface; if not, the ClassCastException thrown inside map reaches
		// subscribers as an error.
		return showUserLoginUiAction().map(new Func1<UserInterface, HandoverV2UserInterface>() {
			@Override
			public HandoverV2UserInterface call(UserInterface u) {
				return (HandoverV2UserInterface) u;
			}
		});
	}
	/*--------------------------------------------------系统事件--------------------------------------------------*/
	@Override
	public void onBackPressed() {
		// A true return means the fragment handled the press, so no page is closed.
		if (callOnBackPressed()) {
			return;
		}
		closeCurrentPage();
	}
	@Override
	public void closeCurrentPage() {
		// With the default of 1, a single back-stack entry finishes the activity, while two
		// entries pop one fragment and keep the activity open.
		if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
			finish();
		} else {
			// The base implementation pops the top back-stack entry.
			super.onBackPressed();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the base class's own dispatch, so the current fragment receives the
		// result as well.
		callOnActivityResult(requestCode, resultCode, data);
	}
	/*--------------------------------------------------对fragment反馈事件监听--------------------------------------------------*/
	@Override
	public void pageBack() {
		closeCurrentPage();
	}
	/*--------------------------------------------------其他方法--------------------------------------------------*/
	// 设置当前输入fragment
	@Override
	public void setCurrentFragment(PrehandoverItemBaseView fragment) {
		// Replaces any earlier registration, so only the latest fragment receives forwarded
		// events.
		mCurrentFragmentWeakRef = new WeakReference<PrehandoverItemBaseView>(fragment);
	}
	// 主Activity的onActivityResult执行到各个输入fragment
	private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Before any fragment registers, results are not forwarded.
		if (null == mCurrentFragmentWeakRef) {
			return;
		}
		PrehandoverItemBaseView preItemBaseFragment = mCurrentFragmentWeakRef.get();
		// The referent is gone once the fragment has been collected, and the event is then
		// dropped.
		if (null != preItemBaseFragment) {
			preItemBaseFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	// 主Activity的回退执行到各个输入fragment
	private boolean callOnBackPressed() {
		// Stays false when no live fragment is registered, so onBackPressed falls through to
		// closeCurrentPage.
		boolean flag = false;
		if (null != mCurrentFragmentWeakRef) {
			PrehandoverItemBaseView preItemBaseFragment = mCurrentFragmentWeakRef.get();
			if (null != preItemBaseFragment) {
				flag = preItemBaseFragment.onBackPressed();
			}
		}
		return flag;
	}
}
