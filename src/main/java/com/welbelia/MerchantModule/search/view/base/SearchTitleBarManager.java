/*
 * Wraps a Toolbar that holds a title TextView and a save TextView, and implements
 * SearchTitleBarView over them. The constructor looks both child views up once and keeps them.
 * init sets white title text and then calls renew, which puts the pub_ic_back navigation icon back
 * and hides save. Every setter and click hook returns this, so calls can be chained.
 */
package com.welbelia.MerchantModule.search.view.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.search.view.inter.SearchTitleBarView;

public class SearchTitleBarManager implements SearchTitleBarView
{
  private Context  mContext;
  private Toolbar  mToolbar;



  TextView mTitleTv;
  TextView mSave;

  public SearchTitleBarManager(Context context,Toolbar toolbar)
  {
    mContext = context;
    mToolbar = toolbar;
    // The lookups run once here, so a toolbar whose children are replaced later would leave these
    // fields pointing at the old views.
    mTitleTv= mToolbar.findViewById(R.id.titleTv_search_title_bar);
    mSave= mToolbar.findViewById(R.id.saveTv_search_title_bar);

  }

  @Override
  public SearchTitleBarManager init()
  {
    mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
    renew();
    return this;
  }

  @Override
  public void renew()
  {
    // renew can be called on its own, so a page that changed the icon or showed save can reset the
    // bar to its default state.
    mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

    showSave(false);
  }

  @Override
  public Toolbar getToolbar()
  {
    return mToolbar;
  }

  @Override
  public void showToolBarView()
  {
    mToolbar.setVisibility(View.VISIBLE);
  }

  @Override
  public void dismissToolBarView()
  {
    mToolbar.setVisibility(View.GONE);
  }

  @Override
  public TextView getTitleView()
  {
    return mTitleTv;
  }

  @Override
  public SearchTitleBarManager setTitle(int titleResID)
  {
    // Resolves the string resource and delegates, so both overloads share the same null handling.
    return setTitle(mContext.getString(titleResID));
  }
  @Override
  public SearchTitleBarManager setTitle(String title)
  {
    // A null title hides the view entirely. Any non-null string, even an empty one, makes it
    // visible and shows that text.
    if(title==null)
    {
      mTitleTv.setVisibility(View.GONE);
    }
    else
    {
      mTitleTv.setVisibility(View.VISIBLE);
      mTitleTv.setText(title);
    }
    return this;
  }

  @Override
  public SearchTitleBarManager clickTitle(View.OnClickListener listener)
  {
    mTitleTv.setOnClickListener(listener);
    return this;
  }

  @Override
  public SearchTitleBarManager showSave(boolean show)
  {
    // GONE rather than INVISIBLE, so a hidden save takes no space in the toolbar.
    mSave.setVisibility(show?View.VISIBLE:View.GONE);
    return this;
  }

  @Override
  public SearchTitleBarManager clickSave(View.OnClickListener listener)
  {
    mSave.setOnClickListener(listener);
    return this;
  }
}
