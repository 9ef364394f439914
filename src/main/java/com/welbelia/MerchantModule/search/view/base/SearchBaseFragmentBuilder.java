/*
 * Base for builders of search-module fragments: both constructors go straight to FragmentBuilder,
 * and the container resource is fixed here for every subclass.
 */
package com.welbelia.MerchantModule.search.view.base;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.search.view.inter.SearchContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class SearchBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T>
{
  public SearchBaseFragmentBuilder(Context context)
  {
    super(context);
  }

  /**
   * Every subclass builder inherits the id that SearchContainerView declares, unless it overrides
   * this again.
   */
  protected int getContainerResID()
  {
    return SearchContainerView.mContainerResID;
  }

  protected SearchBaseFragmentBuilder()
  {
    super();
  }
}
