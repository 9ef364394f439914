/*
 * Hosts the contact-us fragments in a single activity. Callers launch it through start or
 * ABuilder, which put a page tag and a fragment builder into the launch Intent. onCreate binds the
 * toolbar and reads the tag. When the tag matches ContactUsFragment.PAGE_TAG, it unpacks that
 * builder and displays its fragment after clearing the fragment stack. Fragments get the shared
 * toolbar manager through getToolBarManager and register themselves with setCurrentFragment. A
 * back press finishes the activity once a single back-stack entry is left.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.fun.contactUs.view.page.ContactUsFragment;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.ecommerce.R;
import com.welbelia.utils.fragment.FragmentBuilder;

import java.lang.ref.WeakReference;

public class ContactUsActivity extends AppBaseActivity implements ContactUsContainerView
{

	/**
	 * Back-stack size at which back closes the activity instead of popping; popping the last entry
	 * would leave the container empty.
	 */
	public static int      BACKSTACKENTRYCOUNT  = 1;
	private FragmentBuilder             mFragmentBuilder;
	private PubToolBarManager toolBarManager;
	Toolbar mToolbar;
	private WeakReference<ContactUsBaseView> mCurrentFragmentWeakRef;
	public String mRouter_PageName;

	/**
	 * Container view that ContactUsFragmentBuilder places fragments into.
	 */
	public static int             mContainerResID      = R.id.container_fragment;

	/**
	 * Collects the page tag and the fragment builder and turns them into the Intent that launches
	 * this activity.
	 */
	public static class ABuilder
	{
		private Context mContext;
		public static final String EXTRA_PAGE_TAG                        = "EXTRA_PAGE_TAG";
		public static final String EXTRA_ContactUsFragmentBuilder        = "EXTRA_ContactUsFragmentBuilder";
		public static final String EXTRA_UserDisclaimerFragment1Builder  = "EXTRA_UserDisclaimerFragment1Builder";
		private ContactUsFragment.Builder mContactUsFragmentBuilder;
		String                      mPageTag;

			
		public ABuilder(Context context, String pageTag)
		{
			mContext = context;
			mPageTag = pageTag;
		}

		public void displayActivity()
		{
			Intent intent = getIntent();
			mContext.startActivity(intent);
		}
		
		private Intent getIntent()
		{
			Intent intent = new Intent(mContext, ContactUsActivity.class);
			intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
			// goToFragment reads this back with getParcelableExtra, so the builder has to travel
			// as a Parcelable.
			intent.putExtra(EXTRA_ContactUsFragmentBuilder, mContactUsFragmentBuilder);
			return intent;
		}
		public ABuilder setContactUsFragmentBuilder(ContactUsFragment.Builder contactUsFragmentBuilder)
		{
			this.mContactUsFragmentBuilder = contactUsFragmentBuilder;
			return this;
		}

	}
	
	
	
	
	/**
	 * 启动入口，通过builder启动此activity。
	 */
	public static void start(Context context)
	{

		// Uses the estate currently selected in AppConfiguration and hides the close button.
		new ABuilder(context, ContactUsFragment.PAGE_TAG).setContactUsFragmentBuilder(new ContactUsFragment.Builder(context,
				AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId(),false)).displayActivity();
	}
	public static void start(Context context,String appEstateId,boolean toShowCloseBtn)
	{

		new ABuilder(context, ContactUsFragment.PAGE_TAG).setContactUsFragmentBuilder(new ContactUsFragment.Builder(context,
				appEstateId,toShowCloseBtn)).displayActivity();
	}

	private String mPageTag;
	



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ARouter.getInstance().inject(this);
		// The layout must be set before ButterKnife.bind can find the toolbar, and initArgs must
		// run before initUi because goToFragment reads mPageTag.
		setContentView(R.layout.pub_activity_base);
		ButterKnife.bind(this);
		initArgs();
		initUi();
	}
	private void initArgs()
	{
		Intent intent = getIntent();
		mPageTag = intent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);
	}
	private void initUi(){
		toolBarManager = new PubToolBarManager(this,mToolbar);
		toolBarManager.init();
		/* SET TOOL BAR LISTTENER */
		mToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		goToFragment();
	}
	private void goToFragment()
	{
		// Any other or missing tag leaves mFragmentBuilder null, so no fragment is shown.
		if (ContactUsFragment.PAGE_TAG.equals(mPageTag))
		{
			mFragmentBuilder = (FragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_ContactUsFragmentBuilder);
		}
		if (mFragmentBuilder != null)
		{
			mFragmentBuilder.setContext(this).clearFragmentStack().display();
		}

	}

	@Override
	public void onBackPressed()
	{
		// For example, with one fragment on the stack the count is 1 and the activity finishes;
		// with two, the top fragment is popped.
		if (getSupportFragmentManager().getBackStackEntryCount() == ContactUsActivity.BACKSTACKENTRYCOUNT)
		{
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void setCurrentFragment(ContactUsBaseView contactUsBaseView)
	{
		// Held weakly, so this reference alone does not keep a removed fragment in memory.
		mCurrentFragmentWeakRef = new WeakReference<ContactUsBaseView>(contactUsBaseView);
	}

	@Override
	public PubToolBarManager getToolBarManager()
	{
		return toolBarManager;
	}


}
