/*
 * Navigation contract for the search module, built on AppPageStarterView. Each show method takes a
 * Context and a source fragment, opens the list, result or detail page, and returns an rx
 * Observable of rx_activity_result Result typed to that fragment. The remaining methods move back
 * by a number of steps, back once, or leave the module.
 */
package com.welbelia.MerchantModule.search.view.inter;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface SearchPageStarterView extends AppPageStarterView
{
  <T extends Fragment> Observable<Result<T>> showSearchListPage(Context context, T SourceFragment);

  <T extends Fragment> Observable<Result<T>> showSearchResultPage(Context context, T sourceFragment,
                                                                  MerchantClass keywordType,
                                                                  SearchConditionsBean condition);

  <T extends Fragment> Observable<Result<T>> showSearchDetailPage(Context context,
                                                                  T sourceFragment, String searchId);

  void goBackPage(int backSteps);

  void pageBack();

  void exitSearchModule();
}
