/*
 * Redeclares the save methods of CaBaseTitleBarView so chained calls keep returning
 * SearchTitleBarView.
 */
package com.welbelia.MerchantModule.search.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface SearchTitleBarView extends CaBaseTitleBarView<SearchTitleBarView>
{
  @Override
  SearchTitleBarView showSave(boolean show);

  @Override
  SearchTitleBarView clickSave(View.OnClickListener listener);
}
