/*
 * Hosts one handover-appointment page, chosen by a page tag carried in the launching intent. The
 * static starters and ABuilder pack that tag, plus a parcelable fragment builder stored under the
 * matching extra key, into an intent. onCreate reads them back in initData, binds the toolbar and
 * views, and then asks HoaResultPresenter to update. The HoaResultView methods switch the
 * ViewAnimator and display a fragment. Back navigation first lets the current fragment, held
 * through a weak reference, consume the event; otherwise closePage pops the fragment back stack or
 * finishes the activity, and activity results are forwarded to that same fragment.
 */
package com.welbelia.fun.handover.creator.handoverAppointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.handoverAppointment.base.HoaToolBarManager;
import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaEvaluationFragment;
import com.welbelia.fun.handover.creator.handoverAppointment.view.page.HoaOwnerInformationFragment;
import com.welbelia.fun.handover.creator.handoverAppointment.view.page.HoaRecordDetailFragment;
import com.welbelia.fun.handover.creator.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.fun.handover.creator.handoverAppointment.view.page.HoaSelectionFragment;
import com.welbelia.fun.handover.creator.handoverAppointment.view.page.HoaTipFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class HandoverAppointmentActivity4Reserve extends HandoverAppointmentBaseCreatorActivity implements HoaResultView, HoaContainerView{

	/**
	 * Threshold used by closePage. With the value 1, back finishes the activity when only one
	 * back-stack entry is left, instead of popping it and leaving an empty container.
	 */
	public static int BACKSTACKENTRYCOUNT = 1;

	/**
	 * Read from EXTRA_PAGE_TAG in initData and compared against each fragment's PAGE_TAG to decide
	 * which extra holds the builder.
	 */
	private String mPageTag;

	/**
	 * Stays null when the page tag matches none of the five tags checked in initData;
	 * showHoaSelectionUi then falls back to a new selection fragment.
	 */
	private HoaFragmentBuilder mHoaFragmentBuilder;

	/**
	 * Created in AfterViews, so getHoaToolBarView and getToolBarManager return null until onCreate
	 * has finished.
	 */
	private HoaToolBarManager mToolBarManager;

	/**
	 * Collects the page tag, launch flags and one fragment builder, then turns them into an intent
	 * for this activity. Each static starter sets only the builder whose PAGE_TAG it passes, so
	 * the other builder extras are put as null.
	 */
	public static class ABuilder {

		/**
		 * Extra keys shared with initData: this one carries the result-record builder, the next
		 * carries the selection builder, and EXTRA_HoaFragmentBuilder carries the tip builder.
		 */
		public static final String EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER = "EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER";

		public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";

		public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

		public static final String EXTRA_HoaFragmentBuilder = "EXTRA_HoaFragmentBuilder";

		private Context mContext;

		private boolean mIsUserEnterable;

		String mPageTag;

		/**
		 * Written as EXTRA_OPEN_FROM_JPUSH, which onCreate reads and passes to the
		 * HoaResultPresenter constructor.
		 */
		private boolean mOpenFromJpush;

		private boolean mFlagActivityNewTask;

		public ABuilder(Context context, String pageTag) {
			mContext = context;
			mPageTag = pageTag;
		}

		public ABuilder setUserEnterable(boolean userEnterable) {
			mIsUserEnterable = userEnterable;
			return this;
		}

		public ABuilder setOpenFromJpush(boolean isOpenFromJpush) {
			mOpenFromJpush = isOpenFromJpush;
			return this;
		}

		/**
		 * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
		 */
		public ABuilder setFlagActivityNewTask() {
			mFlagActivityNewTask = true;
			return this;
		}

		public void displayActivity() {
			Intent intent = getIntent();
			mContext.startActivity(intent);
		}

		private Intent getIntent() {
			Intent intent = new Intent(mContext, HandoverAppointmentActivity4Reserve.class);
			// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
			// makes Android throw, so the flag is added in that case. setFlags replaces any flags
			// set earlier on the intent.
			if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

			// All five builders are written whether or not they are set. initData reads back only
			// the one whose key matches the page tag, and it reads them with getParcelableExtra,
			// so each builder must be Parcelable.
			intent.putExtra(EXTRA_HoaFragmentBuilder, mHoaTipFragmentBuilder);
			intent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER, mHoaSelectionFragmentBuilder);
			intent.putExtra(EXTRA_OPEN_FROM_JPUSH, mOpenFromJpush);
			intent.putExtra(EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER, mHoaResultRecordFragmentBuilder);
			intent.putExtra(EXTRA_HoaOwnerInformationFragmentBuilder, mHoaOwnerInformationFragmentBuilder);
			intent.putExtra(EXTRA_HoaApplySuccFragmentBuilder, mHoaApplySuccFragmentBuilder);

			return intent;
		}

		private HoaTipFragment.Builder mHoaTipFragmentBuilder;
		private HoaSelectionFragment.Builder mHoaSelectionFragmentBuilder;

		private HoaResultRecordFragment.Builder mHoaResultRecordFragmentBuilder;
		private HoaOwnerInformationFragment.Builder mHoaOwnerInformationFragmentBuilder;

		private HoaRecordDetailFragment.Builder mHoaApplySuccFragmentBuilder;

		/**
		 * The key string does not match the constant name; both sides use the constant, so that
		 * mismatch has no effect.
		 */
		public static final String EXTRA_HoaApplySuccFragmentBuilder = "EXTRA_mHoaStateListFragmentBuilder";
		public static final String EXTRA_HoaOwnerInformationFragmentBuilder = "EXTRA_HoaOwnerInformationFragmentBuilder";

		public ABuilder setHoaTipBuilder(HoaTipFragment.Builder builder) {
			mHoaTipFragmentBuilder = builder;
			return this;
		}

		public ABuilder setHoaSelectionBuilder(HoaSelectionFragment.Builder builder) {
			mHoaSelectionFragmentBuilder = builder;
			return this;
		}

		public ABuilder setHoaResultRecordFragmentBuilder(HoaResultRecordFragment.Builder builder) {
			mHoaResultRecordFragmentBuilder = builder;
			return this;
		}

		public ABuilder setHoaOwnerInformationFragmentBuilder(HoaOwnerInformationFragment.Builder builder) {
			mHoaOwnerInformationFragmentBuilder = builder;
			return this;
		}

		public ABuilder setHoaApplySuccFragmentBuilder(HoaRecordDetailFragment.Builder builder) {
			mHoaApplySuccFragmentBuilder = builder;
			return this;
		}

	}

	/**
	 * Fire-and-forget launch of the selection page for a city, with no result observed.
	 */
	public static void startHoaSelection(Activity activity, final String city) {

		new ABuilder(activity, HoaSelectionFragment.PAGE_TAG).setHoaSelectionBuilder(new HoaSelectionFragment.Builder(activity, city))
				.displayActivity();
	}

	/**
	 * The intent is started through RxActivityResult from fragment t. The returned Observable
	 * emits a Result when the launched activity finishes.
	 */
	public static <T extends Fragment> Observable<Result<T>> startHoaSelection(final Context context, final T t, final HandoverAppointmentRecord handoverAppointmentRecord) {
		final Intent intent = new ABuilder(context, HoaSelectionFragment.PAGE_TAG).setHoaSelectionBuilder(new HoaSelectionFragment.Builder(handoverAppointmentRecord)).getIntent();
		return RxActivityResult.on(t).startIntent(intent);
	}

	public static void startHoaTip(Context context, String pageTag, String tipMsg) {
		new ABuilder(context, HoaTipFragment.PAGE_TAG).setHoaTipBuilder(new HoaTipFragment.Builder(context, pageTag, tipMsg)).displayActivity();
	}

	public static <T extends Fragment> Observable<Result<T>> startHoaTip(final Context context, final T t, String pageTag, String tipMsg) {
		final Intent intent = new ABuilder(context, HoaTipFragment.PAGE_TAG).setHoaTipBuilder(new HoaTipFragment.Builder(context, pageTag, tipMsg)).getIntent();
		return RxActivityResult.on(t).startIntent(intent);
	}

	/**
	 * Always sets the open-from-jpush flag, so the presenter in the new instance is built with
	 * true.
	 */
	public static void startHoaResultRecord(Context context) {
		new ABuilder(context, HoaResultRecordFragment.PAGE_TAG).setHoaResultRecordFragmentBuilder(new HoaResultRecordFragment.Builder()).setOpenFromJpush(true)
				.displayActivity();

	}

	public static <A extends Activity> Observable<Result<A>> startHoaResultRecord(final Context context, final A activity) {
		final Intent intent = new ABuilder(context, HoaResultRecordFragment.PAGE_TAG).setHoaResultRecordFragmentBuilder(new HoaResultRecordFragment.Builder()).setOpenFromJpush(
				true).getIntent();
		return RxActivityResult.on(activity).startIntent(intent);
	}

	public static <T extends Fragment> Observable<Result<T>> startHoaOwnerInformation(final Context context, final T t) {
		final Intent intent = new ABuilder(context, HoaOwnerInformationFragment.PAGE_TAG).setHoaOwnerInformationFragmentBuilder(new HoaOwnerInformationFragment.Builder(context))
				.getIntent();
		return RxActivityResult.on(t).startIntent(intent);
	}

	public static <T extends Fragment> Observable<Result<T>> startHoaApplySucc(final Context context, final T t) {
		final Intent intent = new ABuilder(context, HoaRecordDetailFragment.PAGE_TAG).setHoaApplySuccFragmentBuilder(new HoaRecordDetailFragment.Builder(context))
				.getIntent();
		return RxActivityResult.on(t).startIntent(intent);
	}

	public static final String EXTRA_OPEN_FROM_JPUSH = "key_OpenFromJpush";

	/**
	 * Created and attached in onCreate and detached in onDestroy. It stays null if onCreate
	 * returns early.
	 */
	private HoaResultPresenter mHoaResultPresenter;
	/**
	 * 操作失败
	 */
	public TextView mFailTv;
	/**
	 * 布局动画
	 */
	public ViewAnimator mViewAnimator;

	public Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If this instance is not the task root and was launched as a launcher MAIN intent, it
		// finishes at once. Any other launch that is not the task root only logs and continues
		// normally.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
				Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				// Returning here skips setContentView and presenter creation, which is why
				// onDestroy checks the presenter for null.
				return;
			}
			Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intentAction);
		}
		setContentView(com.welbelia.handoverv2.creator.R.layout.hoa_creator_activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		boolean extra = getIntent().getBooleanExtra(EXTRA_OPEN_FROM_JPUSH, false);
		// The call order matters. initData must run before AfterViews, because AfterViews triggers
		// the presenter update that can reach showHoaSelectionUi, which reads mHoaFragmentBuilder.
		// initView must run before AfterViews, because AfterViews uses mToolbar and mFailTv.
		mHoaResultPresenter = new HoaResultPresenter(extra);
		mHoaResultPresenter.attachView(this);
		initData();
		initView();
		AfterViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only calls super, without setIntent. getIntent keeps returning the original intent, so a
		// newly delivered intent does not change the page tag or the builder.
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		if (mHoaResultPresenter != null) {
			// Detached before super.onDestroy so the presenter no longer holds this view once the
			// activity is torn down.
			mHoaResultPresenter.detachView(false);
		}
		super.onDestroy();
	}

	private void initData() {
		// Each tag is checked independently. An unknown or missing tag leaves mHoaFragmentBuilder
		// null.
		mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);

		if (HoaTipFragment.PAGE_TAG.equals(mPageTag)) {
			mHoaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaFragmentBuilder);
		}

		if (HoaSelectionFragment.PAGE_TAG.equals(mPageTag)) {
			mHoaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
		}

		if (HoaResultRecordFragment.PAGE_TAG.equals(mPageTag)) {
			mHoaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER);
		}
		if (HoaOwnerInformationFragment.PAGE_TAG.equals(mPageTag)) {
			mHoaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaOwnerInformationFragmentBuilder);
		}

		if (HoaRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
			mHoaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaApplySuccFragmentBuilder);
		}

	}

	private void initView() {
		mToolbar = (Toolbar) findViewById(com.welbelia.fun.handover.staff.R.id.hoa_toolbar);
		mViewAnimator = (ViewAnimator) findViewById(com.welbelia.handoverv2.creator.R.id.ViewAnimator_hoa_activity_main);
		mFailTv = (TextView) findViewById(com.welbelia.handoverv2.creator.R.id.failTv_hoa_activity_main);
	}

	void AfterViews() {
		mToolBarManager = new HoaToolBarManager(this, mToolbar);
		mToolBarManager.init().setTitle(com.welbelia.basic.R.string.hkUtils_home_title_handover_appointment);
		// The navigation icon goes through onBackPressed, so the current fragment gets the same
		// chance to intercept as with the hardware back button.
		mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				super.showMethodPathInLogCat();
				onBackPressed();
			}
		});
		showHoaAction();
		// Tapping the failure text retries the same presenter update that ran on first load.
		mFailTv.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				super.showMethodPathInLogCat();
				showHoaAction();
			}
		});

	}

	/**
	 * Single entry point for both the initial load and the retry.
	 */
	private void showHoaAction() {
		mHoaResultPresenter.updateHoaResult();
	}

	// *****************************************************************************************
	// view基本方法
	// *****************************************************************************************

	@Override
	public void showEmptyUI() {

	}

	@Override
	public void showTipUi(final HandoverAppointmentTips tips) {

		final String msg;

		final String remark = tips.getRemark();

		msg = remark;

		// The tips remark becomes the message body and the tips title the second builder argument.
		// The new tip fragment is displayed in this activity.
		new HoaTipFragment.Builder(this, tips.getTitle(), msg).display();
	}

	@Override
	public void showHoaSelectionUi() {
		// Switches the animator to child 1, the same child the other show methods select.
		mViewAnimator.setDisplayedChild(1);
		// The Handler is bound to the looper of the thread that calls this method. Posting makes
		// the fragment display run on a later pass of that loop, not inside the presenter
		// callback.
		final Handler mHandler = new Handler();
		final Runnable mTask = new Runnable() {
			public void run() {
				if (mHoaFragmentBuilder != null) {
					mHoaFragmentBuilder.setContext(HandoverAppointmentActivity4Reserve.this).display();
				} else {
					// Fallback when the intent carried no recognised builder: the fragment stack
					// is cleared and a fresh selection page is shown.
					new HoaSelectionFragment.Builder(HandoverAppointmentActivity4Reserve.this).clearFragmentStack().display();
				}
			}
		};
		mHandler.post(mTask);
	}

	@Override
	public void showHoaResultRecordUi() {
		mViewAnimator.setDisplayedChild(1);
		// Despite the method name, this displays the record-detail fragment, with reload set.
		new HoaRecordDetailFragment.Builder(this).reload().display();
	}

	@Override
	public void showHoaEvaluateSuccUi() {
		mViewAnimator.setDisplayedChild(1);
		new HoaEvaluationFragment.Builder(this).clearFragmentStack().display();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == com.welbelia.fun.oldAnnounce.R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// *****************************************************************************************
	// back
	// *****************************************************************************************

	private WeakReference<HoaBaseFragment> mCurrentFragmentWeakRef;

	@Override
	public void setCurrentFragment(HoaBaseFragment fragment) {
		mCurrentFragmentWeakRef = new WeakReference<>(fragment);
	}

	@Override
	public HoaTitleBarView getHoaToolBarView() {
		return mToolBarManager;
	}

	@Override
	public void onBackPressed() {
		try {
			// If no fragment has registered yet, mCurrentFragmentWeakRef is null. The call throws
			// inside the try, is caught, and back falls through to closePage.
			HoaBaseFragment fragment = mCurrentFragmentWeakRef.get();
			if (fragment != null) {
				// A true return means the fragment handled back itself, so nothing more is done.
				if (fragment.onBackPressed()) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		closePage();
	}

	@Override
	public void closePage() {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		// Worked example: with 0 or 1 entries the activity finishes; with 2 entries
		// super.onBackPressed pops the top entry, leaving 1.
		int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
		if (backStackEntryCount <= BACKSTACKENTRYCOUNT) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that arrive before any fragment has registered are dropped after super has
		// handled them.
		if (mCurrentFragmentWeakRef == null) {
			return;
		}
		HoaBaseFragment fragment = mCurrentFragmentWeakRef.get();
		if (fragment != null) {
			// The result is forwarded to the current fragment.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	public HoaToolBarManager getToolBarManager() {
		return mToolBarManager;
	}

	public <T extends Fragment> Observable<Result<T>> startHoaStateList(Context context, T t, String data) {
		return Observable.empty();
	}

	public <T extends Fragment> Observable<Result<T>> startHoaRecordDetail(Context context, T t, String data) {
		return Observable.empty();
	}

	public <T extends Fragment> Observable<Result<T>> startHoaSelection(Context context, T t) {
		return Observable.empty();
	}

	public void startHoaResultRecord(Context context, String data) {
		new ABuilder(context, HoaResultRecordFragment.PAGE_TAG).setHoaResultRecordFragmentBuilder(new HoaResultRecordFragment.Builder()).setOpenFromJpush(true)
				.displayActivity();
	}

	/**
	 * Despite the name, this launches the selection page, passing data as the second
	 * HoaSelectionFragment.Builder argument, and returns the RxActivityResult observable.
	 */
	public static <T extends Fragment> Observable<Result<T>> startHoaTips(Context context, T t, String data) {
		final Intent intent = new ABuilder(context, HoaSelectionFragment.PAGE_TAG).setHoaSelectionBuilder(new HoaSelectionFragment.Builder(context, data)).getIntent();
		return RxActivityResult.on(t).startIntent(intent);
	}
}
